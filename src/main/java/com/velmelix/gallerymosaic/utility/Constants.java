/*
 * Central table of server endpoints and shared string constants. Each endpoint URL is the base URL
 * followed by a script name, and it is paired with an int request code. The codes run from 1 to 36
 * with no repeats, so a caller can send both and tell the responses apart by code. The remaining
 * fields hold user field names and font asset paths. The URLs are computed once, when the class is
 * first loaded.
 */
package com.velmelix.gallerymosaic.utility;

public class Constants {

    /**
     * Taken from the shop.url system property, falling back to the built-in address. It is read
     * only once, at class loading, so setting the property afterwards changes none of the URLs.
     * Script names are appended with no separator, so the value must end in a slash: with the
     * default, LOGIN_API_NAME becomes the base followed directly by Login.php.
     */
    private static final String  MAINURL= System.getProperty("shop.url", "https://www.artshop.example/api/");

    public static final String LOGIN_API_NAME = MAINURL+"Login.php";
    /**
     * A code names its endpoint, not a position; a new endpoint needs a code that no other
     * constant here uses, such as 37.
     */
    public static final int LOGIN_API_REQ = 1;

    public static final String REGISTRATION_API_NAME = MAINURL+"Registration.php";
    public static final int REGISTRATION_API_REQ = 2;

    public static final String HOMEPAGE_API_NAME = MAINURL+"homepage.php";
    public static final int HOME_PAGE_API_REQ = 3;

    public static final String MENU_API_NAME = MAINURL+"menu.php";
    public static final int MENU_API_REQ = 4;

    public static final String ADD_TO_WISHLIST_API_NAME = MAINURL+"addToWishlistDetails.php";
    public static final int ADD_TO_WISHLIST_API_REQ = 5;

    public static final String GET_WISHLIST_DETAILS_API_NAME = MAINURL+"getWishlistDetails.php";
    public static final int GET_WISHLIST_DETAILS_API_REQ = 6;

    public static final String REMOVE_FROM_WISHLIST_API_NAME = MAINURL+"removeWishlistDetails.php";
    public static final int REMOVE_FROM_WISHLIST_API_REQ = 7;

    public static final String ADD_TO_CART_API_NAME = MAINURL+"addToCartDetails.php";
    public static final int ADD_TO_CART_API_REQ = 8;

    public static final String GET_ARTISTDATA_API_NAME = MAINURL+"getArtistsList.php";
    public static final int GET_ARTISTDATA_API_REQ = 9;

    public static final String GET_CART_DETAILS_API_NAME = MAINURL+"getCartList.php";
    public static final int GET_CART_DETAILS_API_REQ = 10;

    public static final String REMOVE_FROM_CART_API_NAME = MAINURL+"removeCartListDetails.php";
    public static final int REMOVE_FROM_CART_API_REQ = 11;

    public static final String EDIT_PROFILE_API_NAME = MAINURL+"editUserProfileDetails.php";
    public static final int EDIT_PROFILE_API_REQ = 12;

    public static final String GET_CATEGORY_PRODUCT_LIST_API_NAME = MAINURL+"getCategoryProductList.php";
    public static final int GET_CATEGORY_PRODUCT_LIST_API_REQ = 13;

    public static final String GET_FILTER_DATA_API_NAME = MAINURL+"getFilterData.php";
    public static final int GET_FILTER_DATA_API_REQ = 14;

    public static final String ADDRESS_LIST_API_NAME = MAINURL+"getAddress.php";
    public static final int ADDRESS_LIST_API_REQ = 15;

    /**
     * Uses the same script as EDIT_ADDRESS_API_NAME, so the URLs match and only the request codes
     * 16 and 20 distinguish an add from an edit.
     */
    public static final String ADD_ADDRESS_API_NAME = MAINURL+"editAddress.php";
    public static final int ADD_ADDRESS_API_REQ = 16;

    public static final String COUNTRY_API_NAME = MAINURL+"getCountry.php";
    public static final int COUNTRY_API_REQ = 17;

    public static final String STATE_API_NAME = MAINURL+"getState.php";
    public static final int STATE_API_REQ = 18;

    public static final String DELETE_ADDRESS_API_NAME = MAINURL+"deleteAddress.php";
    public static final int DELETE_ADDRESS_API_REQ = 19;

    /**
     * Same URL as ADD_ADDRESS_API_NAME; code that picks behaviour by URL instead of by request
     * code cannot tell these two apart.
     */
    public static final String EDIT_ADDRESS_API_NAME = MAINURL+"editAddress.php";
    public static final int EDIT_ADDRESS_API_REQ = 20;

    public static final String PRODUCT_DETAILS_API_NAME = MAINURL+"getProductDetails.php";
    public static final int PRODUCT_DETAILS_API_REQ = 21;

    public static final String ORDERLIST_API_NAME = MAINURL+"getOrderList.php";
    public static final int ORDERLIST_API_REQ = 22;

    public static final String ORDER_DETAIL_API_NAME = MAINURL+"getOrderDetail.php";
    public static final int ORDER_DETAIL_API_REQ = 23;

    public static final String SEARCH_API_NAME = MAINURL+"searchBox.php";
    public static final int SEARCH_API_REQ = 24;


    public static final String REVIEWANDRATING_API_NAME = MAINURL+"addProductReview.php";
    public static final int REVIEWANDRATING_API_REQ = 25;

    public static final String PRICEREQUEST_API_NAME = MAINURL+"priceOnRequest.php";
    public static final int PRICEREQUEST_API_REQ = 26;


    public static final String CHECKOUT_ADDRESS_DETAILS_API_NAME = MAINURL+"getCheckoutAddressDetails.php";
    public static final int CHECKOUT_ADDRESS_DETAILS_API_REQ = 27;

    public static final String CHECKOUT_SHIPPING_DETAILS_API_NAME = MAINURL+"getCheckoutShippingDetails.php";
    public static final int CHECKOUT_SHIPPING_DETAILS_API_REQ = 28;

    public static final String CHECKOUT_PAYMENT_DETAILS_API_NAME = MAINURL+"getCheckoutPaymentDetails.php";
    public static final int CHECKOUT_PAYMENT_DETAILS_API_REQ = 29;

    public static final String FORGOT_PASSWORD_API_NAME = MAINURL+"forgotPassword.php";
    public static final int FORGOT_PASSWORD_API_REQ = 30;

    public static final String VERIFY_OTP_API_NAME = MAINURL+"verifyOTP.php";
    public static final int VERIFY_OTP_API_REQ = 31;

    public static final String RESET_PASSWORD_API_NAME = MAINURL+"resetPassword.php";
    public static final int RESET_PASSWORD_API_REQ = 32;

    public static final String FOLLOW_UNFOLLOW_ARTIST_API_NAME = MAINURL+"addRemoveArtistsFavorite.php";
    public static final int FOLLOW_UNFOLLOW_ARTIST_API_REQ = 33;

    public static final String NOTIFY_ME_API_NAME = MAINURL+"addNotifyMe.php";
    public static final int NOTIFY_ME_API_REQ = 34;


    public static final String PLACE_ORDER_API_NAME = MAINURL+"placeOrder.php";
    public static final int PLACE_ORDER_API_REQ = 35;

    public static final String VIEW_HISTORY_API_NAME = MAINURL+"productViewHistory.php";
    public static final int VIEW_HISTORY_API_REQ = 36;

    /**
     * Plain field names, not URLs. Unlike the endpoints, these are not final, so an assignment
     * anywhere changes the value every reader sees for the rest of the process.
     */
    public static String USER_ID = "user_id";
    public static String USER_NAME = "user_name";
    public static String USER_MOBILE = "user_mobile";
    public static String USER_EMAIL = "user_email";
    /**
     * The stored value is securetoken, which does not follow the user_ prefix of the fields above
     * it.
     */
    public static String USER_TOKEN = "securetoken";

    /**
     * Relative paths under fonts/, one .otf file per weight; the file names must match the font
     * files exactly, including case.
     */
    public static String sourceSansProRegular = "fonts/SourceSansPro-Regular.otf";
    public static String sourceSansProSemiBold = "fonts/SourceSansPro-Semibold.otf";
    public static String sourceSansProBold = "fonts/SourceSansPro-Bold.otf";
    public static String sourceSansProLight = "fonts/SourceSansPro-Light.otf";
    public static String sourceSansProBlack = "fonts/SourceSansPro-Black.otf";


}
