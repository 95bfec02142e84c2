/*
 * Shows a product image and a review form, maps the star rating to a quality label as it changes,
 * and on submit posts the user id, product id, rating, title and review with the stored token. The
 * product id and image URL come from the launching intent, and the user id and token come from
 * TinyDB. passingList dismisses the dialog, then on a "true" response toasts the message and
 * finishes; otherwise it toasts a fixed error text. onMenuClick handles the cart and back menu
 * items.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review form for one product. It reads the "product_id" and "product_image" extras, submits under
 * request code REVIEWANDRATING_API_REQ, and finishes on success.
 */
public class ReviewRatingActivity extends BaseActivity implements MenuClickListener, IPassinglist {

    private Context mContext;
    /**
     * The form's inputs, which are read only when the request is built.
     */
    private EditText edtReview, edtReviewTitle;
    private TextView txtQuality;
    private RatingBar reviewRating;
    private TinyDB tinyDB;
    private GalleryProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_rating);
        mContext = this;
        initUI();
    }

    private void initUI() {
        // Sets the screen title; menu taps on the title bar arrive in onMenuClick.
        Utilities.setTitle(mContext, "Review & Ratings", null);
        progressDialog = new GalleryProgressDialog(mContext);
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        tinyDB = new TinyDB(mContext);

        txtQuality = findViewById(R.id.txtQuality);
        edtReview = findViewById(R.id.editReview);
        edtReviewTitle = findViewById(R.id.edtReviewTitle);
        reviewRating = findViewById(R.id.reviewRating);
        ImageView reviewImage = findViewById(R.id.reviewImage);
        Button btnSubmit = findViewById(R.id.btnSubmit);

        // Picasso loads the image URL from the extra asynchronously and shows the placeholder
        // until the image arrives.
        Picasso.get().load(getIntent().getStringExtra("product_image")).placeholder(R.drawable.placeholder).into(reviewImage);

        // Runs on every rating change. It reads the bar's current rating, which equals the rating
        // passed in.
        reviewRating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            Log.e("TAG", "NOT working" + rating);

            // Each band includes its upper bound: 2.5 is above 2 and at most 3, so it shows
            // three_star; a rating of 0 lands in the first band and shows one_star.
            if (reviewRating.getRating() <= 1.0) {
                txtQuality.setText(getResources().getString(R.string.one_star));
            } else if (reviewRating.getRating() > 1.0 && reviewRating.getRating() <= 2.0) {
                txtQuality.setText(getResources().getString(R.string.two_star));
            } else if (reviewRating.getRating() > 2.0 && reviewRating.getRating() <= 3.0) {
                txtQuality.setText(getResources().getString(R.string.three_star));
            } else if (reviewRating.getRating() > 3.0 && reviewRating.getRating() <= 4.0) {
                txtQuality.setText(getResources().getString(R.string.four_star));
            } else if (reviewRating.getRating() > 4.0 && reviewRating.getRating() <= 5.0) {
                txtQuality.setText(getResources().getString(R.string.five_star));
            }

        });

        // Submit runs no validation, so an empty title, an empty review or a zero rating are all
        // sent as they are.
        btnSubmit.setOnClickListener(v -> {
            fetchReviewandRatingApi();
        });

    }

    public void fetchReviewandRatingApi() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // trim strips leading and trailing whitespace, so an entry of only spaces is sent as an
        // empty string.
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("user_id", tinyDB.getString(Constants.USER_ID));
        mapData.put("product_id", getIntent().getStringExtra("product_id"));
        // The rating is sent as a float, such as 3.5.
        mapData.put("rating", reviewRating.getRating());
        mapData.put("title", edtReviewTitle.getText().toString().trim());
        mapData.put("review", edtReview.getText().toString().trim());
        RetroFitLogic retroFitLogic = new RetroFitLogic(this, null);
        retroFitLogic.loadResult(Constants.REVIEWANDRATING_API_NAME, mapData, Constants.REVIEWANDRATING_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void onMenuClick(int id) {
        // The cart item opens CartActivity on top of this screen; the back item finishes this
        // screen.
        if (id == Utilities.MENU_CART) {
            mContext.startActivity(new Intent(mContext, CartActivity.class));
        } else if (id == Utilities.MENU_BACK) {
            finish();
        }
    }

    @Override
    public void passingList(String result, int requestCode) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only REVIEWANDRATING_API_REQ replies are handled; the dialog is dismissed for any code.
        if (requestCode == Constants.REVIEWANDRATING_API_REQ) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String response = jsonObject.optString("response");
                // On success the activity finishes and returns to whichever screen launched it.
                if (response.equalsIgnoreCase("true")) {
                    Utilities.toastShow(this, jsonObject.optString("message"));
                    finish();
                } else {
                    // On failure the server's message is ignored and a fixed text is shown
                    // instead.
                    Utilities.toastShow(this, "Something went wrong");
                }

            } catch (JSONException e) {
                // Malformed JSON is only printed; the dialog has already been dismissed above.
                e.printStackTrace();
            }
        }
    }
}
