package com.velmelix.gallerymosaic.interfaces;

public interface MenuClickListener {
    /**
     * Receives the group position of the clicked menu entry.
     */
    void onMenuClick(int groupPosition);
}
