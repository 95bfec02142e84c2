/*
 * Shows one product, fetched by the "product_id" extra of the launching intent, and lets the user
 * share it, add it to the cart or buy it, favourite it, ask for its price, sign up for a
 * back-in-stock notice, write a review, zoom its pictures and preview it on a wall. initUI wires
 * the views and sends the details request. Every server reply comes back through passingList,
 * which branches on the request code. The details reply fills the screen and sets image_url,
 * specList and the model-bound listeners, so sharing, reviewing and the wall preview only have
 * real data once it has arrived. gotoCartFlag is set by the cart buttons and read when the
 * add-to-cart reply arrives.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.DetailsPagerAdapter;
import com.velmelix.gallerymosaic.adapter.RelatedProductAdapter;
import com.velmelix.gallerymosaic.adapter.SpecificationAdapter;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.DetailsModel;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RemindTask;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.velmelix.gallerymosaic.utility.customui.ExpandableHeightListView;
import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.devs.readmoreoption.ReadMoreOption;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IPassinglist so that it can receive RetroFitLogic replies, MenuClickListener for the
 * toolbar cart and back items, and the pager adapter's image-click callback.
 */
public class DetailsActivity extends BaseActivity implements MenuClickListener, IPassinglist, DetailsPagerAdapter.SetDetailImageClickListener {
    private static final String TAG = "DetailsActivity";

    private TextView detailsTitle, detailsPrice, detailsStatus, detailProdCode, detailProdArtistName;
    private ReadMoreTextView detailsDescription;
    private TextView detailsrating, detailsReview;
    private Button btnAddtoCart, btnBuyNow, btnWriteReview, btnPriceRequest;
    private RelativeLayout fabInfo;

    private LikeButton img_wish;
    private RecyclerView rcv_relatedProduct;
    private List<DetailsModel.RelatedProductDatum> relatedList = new ArrayList<>();
    private List<DetailsModel.ImageDatum> imageList = new ArrayList<>();
    /**
     * Filled from the details reply; openArtonWall reads its height and width rows from here.
     */
    private List<DetailsModel.ProductSpecification> specList = new ArrayList<>();
    private GalleryProgressDialog progressDialog;
    private LinearLayout linearLayout, ll_notify;
    private Button txtNotifyMe;
    private TinyDB tinyDB;
    private String user_id;
    private ExpandableHeightListView list_specification, list_review;

    /**
     * Null until the details reply sets it. Sharing, the review screen and the wall preview all
     * read it.
     */
    private String image_url;
    /**
     * Holds the last category id from the details reply and is passed to the related-products
     * adapter.
     */
    private String cat_id;
    private ReadMoreOption readMoreOption;
    /**
     * Set by Add to Cart (false) or Buy Now (true) just before the request. The reply handler
     * reads it to decide whether to open the cart.
     */
    private boolean gotoCartFlag = false;
    /**
     * Only the timer from the most recent details reply is kept here, and that is the one
     * onDestroy cancels.
     */
    private Timer timer;

    /**
     * Inches read from the specification rows. A row that is absent leaves the value at 0, or at
     * the value from an earlier call.
     */
    private double width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Replaces this thread's policy with one that permits every operation, so StrictMode
        // reports nothing done on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        initUI();
    }

    private void initUI() {
        Utilities.setTitle(this, "Product Details", null);

        list_specification = findViewById(R.id.list_specification);
        list_review = findViewById(R.id.list_review);

        // Descriptions longer than 500 characters are cut, with a "Read more" label to expand them
        // and "Read less" to collapse them again, both in the button colour.
        readMoreOption = new ReadMoreOption.Builder(this)
                .textLength(500, ReadMoreOption.TYPE_CHARACTER)
                .moreLabel("Read more")
                .lessLabel("Read less")
                .moreLabelColor(getResources().getColor(R.color.button))
                .lessLabelColor(getResources().getColor(R.color.button))
                .labelUnderLine(false)
                .expandAnimation(true)
                .build();
        rcv_relatedProduct = findViewById(R.id.rcv_relatedProduct);
        ll_notify = findViewById(R.id.linear_notify);
        progressDialog = new GalleryProgressDialog(this);
        // The transparent window background leaves only the dialog's own content visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The progress dialog cannot be dismissed by the user, so passingList is the place that
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        tinyDB = new TinyDB(getApplicationContext());
        // An empty string here means no one is logged in; the cart buttons and the menu send the
        // user to LoginActivity in that case.
        user_id = tinyDB.getString(Constants.USER_ID);
        detailsTitle = findViewById(R.id.detailsTitle);
        detailsPrice = findViewById(R.id.detailsPrice);
        detailsrating = findViewById(R.id.detailsRating);
        detailsReview = findViewById(R.id.detailsReview);
        detailsDescription = findViewById(R.id.detailsDescription);
        detailsStatus = findViewById(R.id.detailsStatus);

        btnAddtoCart = findViewById(R.id.btnAddToCart);
        btnBuyNow = findViewById(R.id.btnBuyNow);
        btnWriteReview = findViewById(R.id.btnWriteReview);
        btnPriceRequest = findViewById(R.id.btnPriceRequest);
        txtNotifyMe = findViewById(R.id.txtNotifyMe);
        detailProdCode = findViewById(R.id.detailProdCode);
        detailProdArtistName = findViewById(R.id.detailProdArtistName);

        linearLayout = findViewById(R.id.linear);
        RelativeLayout fab_share = findViewById(R.id.fab_share);
        fabInfo = findViewById(R.id.fab_gallery);
        img_wish = findViewById(R.id.img_wish);

        // The picture is downloaded off the main thread, so the screen stays responsive meanwhile.
        fab_share.setOnClickListener(v -> new Thread(() -> {
            try {
                // Before the details reply arrives image_url is null, and new URL(null) throws
                // MalformedURLException. That is an IOException, so it ends in the toast below.
                URL url = new URL(image_url);
                Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());

                // The share text is built from whatever the title and price views show at the
                // moment of the tap.
                String msg = this.detailsTitle.getText().toString() + "\n" + "Price : " + this.detailsPrice.getText().toString() + "\n" + "For more details : http://www.artshop.example/demo/";

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, msg);
                // The bitmap is saved to the media store first, because EXTRA_STREAM has to carry
                // a content Uri rather than the bitmap itself.
                share.putExtra(Intent.EXTRA_STREAM, getImageUri(DetailsActivity.this, image));
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Starting the chooser has to happen on the UI thread, not on the download thread.
                runOnUiThread(() -> startActivity(Intent.createChooser(share, "Share")));
            } catch (IOException e) {
                runOnUiThread(() -> Utilities.toastShow(this, "Unable to load the picture to share. Please check your connection and try again."));
            }
        }).start());


        // Both cart buttons run the same request; only the flag differs, and it decides whether
        // the reply also opens CartActivity.
        btnAddtoCart.setOnClickListener(v -> {
            if (user_id.equals("")) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                gotoCartFlag = false;
                fetchAddToCartApi();
            }
        });

        btnBuyNow.setOnClickListener(v -> {
            if (user_id.equals("")) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                gotoCartFlag = true;
                fetchAddToCartApi();
            }
        });

        //onclick Write a review button
        btnWriteReview.setOnClickListener(v -> {
            Intent intent = new Intent(this, ReviewRatingActivity.class);
            // Passes on the same product id this screen was opened with, plus the picture URL,
            // which is still null if the details reply has not come yet.
            intent.putExtra("product_id", getIntent().getStringExtra("product_id"));
            intent.putExtra("product_image", image_url);
            startActivity(intent);
        });
        fetchDetailsProductAPI();

        //Setting the favourite image
        if (!Boolean.parseBoolean(getIntent().getStringExtra("product_wish"))) {
            img_wish.setLiked(false);
        } else {
            img_wish.setLiked(true);
        }
        Toolbar toolbar = findViewById(R.id.actionbar);
        TextView cartCountView = toolbar.findViewById(R.id.txtCount);
        // The badge starts from the count saved in preferences; a successful add-to-cart raises
        // it.
        cartCountView.setText(Utilities.getAppPrefString(DetailsActivity.this, "cartCount"));
    }

    /**
     * Saves the bitmap as a new media-store image titled with a day-month-year-hour-minute-second
     * stamp and parses the returned path into a Uri. Each share adds another image.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        String timeStamp = new SimpleDateFormat("ddMMyyyyhhmmss").format(new Date());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, timeStamp, null);
        return Uri.parse(path);
    }

    public void fetchAddToCartApi() {
        // The guard avoids calling show twice; passingList dismisses the dialog when the reply
        // comes in.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        params.put("product_id", getIntent().getStringExtra("product_id"));
        RetroFitLogic retroFitLogic = new RetroFitLogic(this, null);
        // The request code passed here comes back to passingList and picks the add-to-cart branch
        // there.
        retroFitLogic.loadResult(Constants.ADD_TO_CART_API_NAME, params, Constants.ADD_TO_CART_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    //API call to load the product details
    public void fetchDetailsProductAPI() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, Object> params = new HashMap<>();

        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        params.put("product_id", getIntent().getStringExtra("product_id"));
        // The currency saved in preferences is sent so that the server can return prices in it.
        params.put("currency_code", Utilities.getAppPrefString(DetailsActivity.this, "currency"));

        RetroFitLogic retroFitLogic = new RetroFitLogic(this, null);
        retroFitLogic.loadResult(Constants.PRODUCT_DETAILS_API_NAME, params, Constants.PRODUCT_DETAILS_API_REQ, tinyDB.getString(Constants.USER_TOKEN));

    }

    /**
     * Every reply arrives here, and the request code it carries selects which branch handles it.
     * The details branch builds most of the screen and binds the listeners that need the model.
     */
    @Override
    public void passingList(String json, int requestCode) {

        //to manage the progress bar
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (requestCode == Constants.ADD_TO_CART_API_REQ) {
            try {

                JSONObject jsonObject = new JSONObject(json);
                String response = jsonObject.optString("response");
                String msg = jsonObject.optString("message");
                // Only a "true" response updates the badge and shows the server's message.
                if (response.equalsIgnoreCase("true")) {
                    Toolbar toolbar = findViewById(R.id.actionbar);
                    String value = "";
                    TextView cartCountView = toolbar.findViewById(R.id.txtCount);
                    try {
                        // For example, a stored count of "4" becomes 5, which is shown and written
                        // back. A stored value that is not a number makes parseInt throw; the
                        // catch leaves the badge as it was, and the toast still shows.
                        int cartCount = Integer.parseInt(Utilities.getAppPrefString(this, "cartCount"));

                        if (!String.valueOf(cartCount).equalsIgnoreCase("")) {
                            value = String.format("%d", ++cartCount);
                            toolbar.findViewById(R.id.rl_cart).setVisibility(View.VISIBLE);
                            cartCountView.setText(value);
                            Utilities.writeSharedPreferences(this, "cartCount", cartCountView.getText().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utilities.toastShow(this, msg);
                }
                // This runs for any reply that parses, whether or not its response is "true".
                if (gotoCartFlag) {
                    startActivity(new Intent(DetailsActivity.this, CartActivity.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == Constants.PRODUCT_DETAILS_API_REQ) {
            Gson gson = new Gson();
            // The whole reply is mapped onto DetailsModel; the getters used below read fields of
            // that model.
            DetailsModel detailsModel = gson.fromJson(json, DetailsModel.class);
            // A failed request (a stale login, no connection) brings no product; its message says why.
            if (!"true".equalsIgnoreCase(detailsModel.getResponse())) {
                Utilities.toastShow(this, detailsModel.getMessage());
                return;
            }

            //setting the categorys id
            for (int i = 0; i < detailsModel.getProductCategoryIds().size(); i++) {
                cat_id = detailsModel.getProductCategoryIds().get(i);
            }

            // Stored for later taps: sharing, the review screen and the wall preview.
            image_url = detailsModel.getProductImage();
            detailsTitle.setText(detailsModel.getProductName());
            // The reply knows whether the product is in the wishlist, whichever screen opened this.
            img_wish.setLiked(Boolean.parseBoolean(detailsModel.getProductIsFavourite()));

            //checks whether the price is hidden or not
            if (detailsModel.getProductPriceHide() == 1) {
                detailsPrice.setVisibility(View.GONE);
            } else {
                detailsPrice.setText(detailsModel.getProductActualPrice());
            }

            detailsrating.setText(String.valueOf(detailsModel.getProductRating()));
            detailsReview.setText(String.format("%s Reviews", String.valueOf(detailsModel.getProductTotalReview())));
            // Html.fromHtml turns the font tags into coloured spans, with a black label and a
            // coloured value.
            detailProdCode.setText(Html.fromHtml("<font color=#000000>Product Code : </font> <font color=#e09e6f> " + detailsModel.getProductCode() + " </font>"));

            //check if product has artist name
            if (!detailsModel.getProductArtists().equalsIgnoreCase("")) {
                detailProdArtistName.setVisibility(View.VISIBLE);
                detailProdArtistName.setText(Html.fromHtml("<font color=#000000>Artist : </font> <font color=#e09e6f> " + detailsModel.getProductArtists() + " </font>"));
            } else {
                detailProdArtistName.setVisibility(View.GONE);
            }

            detailProdArtistName.setOnClickListener(view -> {
                Intent intent = new Intent(getApplicationContext(), ArtistDetailActivity.class);
                intent.putExtra("cat_id", detailsModel.getProductArtistsId());
                startActivity(intent);
            });

            // Applies the 500-character cut set up in initUI to the description text.
            readMoreOption.addReadMoreTo(detailsDescription, detailsModel.getProductDescription());

            // The specification list is expanded to its full height so that it sits inside the
            // scrolling page, and the rows are kept for the wall preview.
            if (detailsModel.getProductSpecifications().size() > 0) {
                SpecificationAdapter specificationAdapter = new SpecificationAdapter(this, detailsModel.getProductSpecifications());
                list_specification.setAdapter(specificationAdapter);
                list_specification.setExpanded(true);
                specList.addAll(detailsModel.getProductSpecifications());
            }

            //to display data in images
            imageList.addAll(detailsModel.getImageData());
            // Passing this activity as the click listener routes taps on a pager image to
            // onDetailsImageClick.
            DetailsPagerAdapter pagerAdapter = new DetailsPagerAdapter(getApplicationContext(), imageList, R.layout.detail_viewpager, DetailsActivity.this);
            final ViewPager mPager = findViewById(R.id.pager);
            final CirclePageIndicator mIndicator = findViewById(R.id.titles);
            // The pager and its indicator are only wired when both views exist in the layout.
            if ((mPager != null) && (mIndicator != null)) {
                mPager.setAdapter(pagerAdapter);
                mIndicator.setViewPager(mPager);
            }
            timer = new Timer();
            // RemindTask gets the image count and the pager, runs straight away and then every
            // 3000 ms until the timer is cancelled in onDestroy.
            timer.schedule(new RemindTask(imageList.size(), mPager), 0, 3 * 1000);

            img_wish.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // A logged-out tap shows the login toast and resets the heart to empty, so it
                    // never shows a like that was not sent.
                    if (tinyDB.getString(Constants.USER_ID).equals("")) {
                        Utilities.toastShow(DetailsActivity.this, "Please login first");
                        img_wish.setLiked(false);
                    } else {
                        fetchAddToWishListApi(detailsModel.getProductId());
                        // The heart is set to full as soon as the request goes out; the reply only
                        // shows a toast.
                        img_wish.setLiked(true);

                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if (tinyDB.getString(Constants.USER_ID).equals("")) {
                        Utilities.toastShow(DetailsActivity.this, "Please login first");
                        img_wish.setLiked(true);
                    } else {
                        //alert building
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailsActivity.this);
                        builder.setMessage("Are you sure you want to remove the product from wishlist?");
                        builder.setPositiveButton("OK", (dialog, which) -> fetchRemoveFromWishListApi(detailsModel.getProductId()));

                        builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
                        // Kept in the wishlist: the heart shows it again.
                        builder.setOnCancelListener(dialog -> img_wish.setLiked(true));

                        AlertDialog alert = builder.create();
                        alert.show();

                        // Sets the heart to empty while the dialog is open; only the cancel path
                        // fills it again.
                        img_wish.setLiked(false);
                    }
                }
            });

            //sets the product in stock or not
            if (detailsModel.getProductInStock().equalsIgnoreCase("true")) {
                detailsStatus.setVisibility(View.VISIBLE);
                detailsStatus.setText(Html.fromHtml("<font color=#000000>Availability : </font> <font color=#08a635> In stock </font>"));
                ll_notify.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                detailsStatus.setVisibility(View.GONE);
                ll_notify.setVisibility(View.VISIBLE);
                txtNotifyMe.setOnClickListener(view -> fetchNotifyMeApi(detailsModel));
                linearLayout.setVisibility(View.GONE);
            }

            //checks if it has to be reviewed by customers or not
            if (detailsModel.getProductReviewFlag().equalsIgnoreCase("true")) {
                btnWriteReview.setVisibility(View.VISIBLE);
            } else {
                btnWriteReview.setVisibility(View.GONE);
            }

            // A hidden price (1) swaps Add to Cart and Buy Now for a price-request button, which
            // opens PriceRequestActivity with this product's id.
            if (detailsModel.getProductPriceHide() == 1) {
                btnPriceRequest.setVisibility(View.VISIBLE);
                btnAddtoCart.setVisibility(View.GONE);
                btnBuyNow.setVisibility(View.GONE);
                btnPriceRequest.setOnClickListener(view -> {
                    Intent priceRequestIntent = new Intent(this, PriceRequestActivity.class);
                    priceRequestIntent.putExtra("product_id", detailsModel.getProductId());
                    startActivity(priceRequestIntent);
                });
            } else {
                btnPriceRequest.setVisibility(View.GONE);
                btnAddtoCart.setVisibility(View.VISIBLE);
                btnBuyNow.setVisibility(View.VISIBLE);
            }

            // An art flag of "0" hides the wall-preview button; any other value shows it and opens
            // the preview of image_url.
            if (detailsModel.getArt_flag().equalsIgnoreCase("0")) {
                fabInfo.setVisibility(View.GONE);
            } else {
                fabInfo.setVisibility(View.VISIBLE);
                fabInfo.setOnClickListener(view -> openArtonWall(image_url));
            }
            relatedList.addAll(detailsModel.getRelatedProductData());
            // The related products scroll horizontally.
            rcv_relatedProduct.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            RelatedProductAdapter relatedProductAdapter = new RelatedProductAdapter(this, relatedList, cat_id);
            rcv_relatedProduct.setAdapter(relatedProductAdapter);

        } else if (requestCode == Constants.ADD_TO_WISHLIST_API_REQ) {
            // The wishlist replies are not parsed; each one only shows a fixed toast.
            Utilities.toastShow(DetailsActivity.this, "Product added in wishlist");
        } else if (requestCode == Constants.REMOVE_FROM_WISHLIST_API_REQ) {
            Utilities.toastShow(DetailsActivity.this, "Product remove from wishlist");
        } else {
            try {
                if (requestCode == Constants.NOTIFY_ME_API_REQ) {
                    JSONObject jsonObject = new JSONObject(json);
                    String response = jsonObject.optString("response");
                    if (response.equalsIgnoreCase("true")) {
                        // On success the button text switches to the "notified" string and a long
                        // toast explains the notice.
                        txtNotifyMe.setText(getResources().getString(R.string.notified));
                        Toast.makeText(DetailsActivity.this, "This product has been added to notification list.We'll notify you once it is back in stock.", Toast.LENGTH_LONG).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the progress dialog and sends the notify request with this product's id; the reply is
     * handled in the notify branch of passingList.
     */
    private void fetchNotifyMeApi(DetailsModel product) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        Map<String, Object> param = new HashMap<>();
        param.put("user_id", tinyDB.getString(Constants.USER_ID));
        param.put("product_id", product.getProductId());

        RetroFitLogic retroFitLogic = new RetroFitLogic(this, null);
        retroFitLogic.loadResult(Constants.NOTIFY_ME_API_NAME, param, Constants.NOTIFY_ME_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    /**
     * Uses a new local TinyDB for the user id and token. Unlike the other requests, it shows no
     * progress dialog.
     */
    public void fetchAddToWishListApi(String productId) {
        TinyDB tinyDB = new TinyDB(this);
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        params.put("product_id", productId);
        RetroFitLogic retroFitLogic = new RetroFitLogic(this, null);
        retroFitLogic.loadResult(Constants.ADD_TO_WISHLIST_API_NAME, params, Constants.ADD_TO_WISHLIST_API_REQ, tinyDB.getString(Constants.USER_TOKEN));

    }

    /**
     * Sent only after OK in the removal dialog; the reply just shows a toast.
     */
    public void fetchRemoveFromWishListApi(String productId) {
        TinyDB tinyDB = new TinyDB(this);
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        params.put("product_id", productId);
        RetroFitLogic retroFitLogic = new RetroFitLogic(this, null);
        retroFitLogic.loadResult(Constants.REMOVE_FROM_WISHLIST_API_NAME, params, Constants.REMOVE_FROM_WISHLIST_API_REQ, tinyDB.getString(Constants.USER_TOKEN));

    }

    /**
     * Called by the pager adapter when an image is tapped; the sensor orientation lasts until the
     * dialog's cross sets portrait again.
     */
    @Override
    public void onDetailsImageClick(String url) {

        //let the screen follow the sensor while the dialog is open
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        openImageDialog(url);
    }

    private void openImageDialog(String url) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.detail_image_dialog, null);

        ImageView img_dialog = dialogView.findViewById(R.id.dialog_image);
        ImageView img_cross = dialogView.findViewById(R.id.img_cross);

        // The fullscreen light theme makes the zoom view fill the screen without a title bar.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        // Pinch and drag gestures on the image are handled through its image matrix.
        img_dialog.setOnTouchListener(new ImageMatrixTouchHandler(this));

        //load the image from the url with Picasso
        Picasso.get().load(url).into(img_dialog);

        img_dialog.setAdjustViewBounds(true);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // Because the dialog cannot be cancelled, the cross is the only way out, and that is where
        // the orientation goes back to portrait.
        dialog.setCancelable(false);
        dialog.show();
        img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //to set the screen back to portrait when the dialog is closed
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                dialog.dismiss();
            }
        });
    }

    /**
     * Picks a background and one of three frame views from the product's specified height and
     * width, then shows the picture in that frame in a fullscreen dialog.
     */
    private void openArtonWall(String url) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.detail_art_wall_dialog, null);

        ImageView img_dialog = dialogView.findViewById(R.id.dialog_image);
        ImageView img_cross = dialogView.findViewById(R.id.img_cross);

        ImageView img_vertical = dialogView.findViewById(R.id.img_vertical);
        ImageView img_horizontal = dialogView.findViewById(R.id.img_horizontal);
        ImageView img_square = dialogView.findViewById(R.id.img_square);

        // Labels are matched ignoring case. A value that does not parse as a number makes
        // parseDouble throw.
        for (DetailsModel.ProductSpecification spec : specList) {
            if (spec.getLabel().equalsIgnoreCase("Height (inches)")) {
                height = Double.parseDouble(spec.getValue());
            }
            if (spec.getLabel().equalsIgnoreCase("Width (inches)")) {
                width = Double.parseDouble(spec.getValue());
            }
        }
        Log.e(TAG, "openArtonWall: " + width);
        Log.e(TAG, "openArtonWall: " + height);
        // Taller than wide uses img_horizontal, with the sofa background when the height is under
        // 15. For example, width 10 and height 12 gives with_sofa, while width 20 and height 30
        // gives without_sofa.
        if (width < height) {
            if (height < 15.0) {
                img_horizontal.setVisibility(View.VISIBLE);
                img_square.setVisibility(View.GONE);
                img_vertical.setVisibility(View.GONE);
                img_dialog.setImageResource(R.drawable.with_sofa);
                Picasso.get().load(url).into(img_horizontal);
            } else {
                img_horizontal.setVisibility(View.VISIBLE);
                img_square.setVisibility(View.GONE);
                img_vertical.setVisibility(View.GONE);
                img_dialog.setImageResource(R.drawable.without_sofa);
                Picasso.get().load(url).into(img_horizontal);
            }
        } else if (width > height) {
            img_horizontal.setVisibility(View.GONE);
            img_square.setVisibility(View.GONE);
            img_vertical.setVisibility(View.VISIBLE);
            img_dialog.setImageResource(R.drawable.with_sofa);
            Picasso.get().load(url).into(img_vertical);
        } else {
            img_horizontal.setVisibility(View.GONE);
            img_square.setVisibility(View.VISIBLE);
            img_vertical.setVisibility(View.GONE);
            img_dialog.setImageResource(R.drawable.with_sofa);
            Picasso.get().load(url).into(img_square);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // This dialog can be cancelled by back, and the cross dismisses it too.
        img_cross.setOnClickListener(view -> dialog.dismiss());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login made on another screen counts once the user is back here.
        user_id = tinyDB.getString(Constants.USER_ID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread and its repeating RemindTask once the screen is gone.
        // The timer is null if no details reply ever arrived.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onMenuClick(int which) {
        if (which == Utilities.MENU_CART) {
            if (user_id.equals("")) {
                startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
            } else {
                startActivity(new Intent(this, CartActivity.class));
            }
        } else if (which == Utilities.MENU_BACK) {
            finish();
        }
    }
}
