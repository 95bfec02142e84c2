package com.velmelix.gallerymosaic.interfaces;

public interface MenuClickListener {
    /**
     * Receives the code of the clicked toolbar entry: Utilities.MENU_SEARCH, MENU_CART or
     * MENU_BACK.
     */
    void onMenuClick(int menuId);
}
