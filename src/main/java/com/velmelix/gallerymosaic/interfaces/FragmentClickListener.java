package com.velmelix.gallerymosaic.interfaces;

/**
 * Receives which screen a click in a fragment asks for, such as MainActivity.ARTIST_FRAGMENT.
 */
public interface FragmentClickListener {
    void onFragmentClick(int fragmentId);
}
