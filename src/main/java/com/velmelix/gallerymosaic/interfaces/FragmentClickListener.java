package com.velmelix.gallerymosaic.interfaces;

/**
 * Receives the position of the item that is current when a fragment is clicked.
 */
public interface FragmentClickListener {
    void onFragmentClick(int currentItem);
}
