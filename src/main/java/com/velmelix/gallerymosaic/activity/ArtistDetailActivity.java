/*
 * Shows one artist, identified by the "cat_id" intent extra, with name, image, expandable
 * description and a two-column product grid. The user can also follow or unfollow that artist.
 * initUI fires the product request at once. passingList fills the views from its reply and shows
 * one of the two follow buttons when the user is signed in. Tapping a button sets the shared flag
 * field before sending the follow request. The follow reply swaps which button is visible. Both
 * requests share one progress dialog, which any reply dismisses.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.ArtistDetailAdapter;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.ArtistDetailModel;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.devs.readmoreoption.ReadMoreOption;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one artist's details and products, and lets the user follow or unfollow the artist.
 * GET_CATEGORY_PRODUCT_LIST_API_REQ is the product list and FOLLOW_UNFOLLOW_ARTIST_API_REQ is the
 * follow toggle.
 */
public class ArtistDetailActivity extends BaseActivity implements MenuClickListener, IPassinglist {

    private Context mContext;
    private ReadMoreOption readMoreOption;
    private GalleryProgressDialog progressDialog;
    private TextView txtAddtoFav, txtRemovefromFav;
    private TextView artistName;
    private ReadMoreTextView artistDescription;
    private CircleImageView artistImage;
    private RecyclerView recycler_artist;
    private LinearLayout linearFollow;
    /**
     * Written by whichever follow button was tapped ("add" or "remove") just before
     * fetchFollowArtistApi reads it. It stays empty until the first tap.
     */
    private String flag = "";
    /**
     * categoryId serves both as the category for the product request and as artist_id for the
     * follow request. An empty user_id is treated as not signed in.
     */
    private String categoryId,user_id;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_detail);
        mContext = this;
        initUI();
    }

    private void initUI() {

        Utilities.setTitle(mContext, "Artist Detail", null);
        tinyDB = new TinyDB(mContext);
        // Collapses the description to 5 lines, with coloured "Read more"/"Read less" labels and
        // no underline.
        readMoreOption = new ReadMoreOption.Builder(ArtistDetailActivity.this)
                .textLength(5, ReadMoreOption.TYPE_LINE)
                .moreLabel("Read more")
                .lessLabel("Read less")
                .moreLabelColor(getResources().getColor(R.color.button))
                .lessLabelColor(getResources().getColor(R.color.button))
                .labelUnderLine(false)
                .expandAnimation(true)
                .build();

        progressDialog = new GalleryProgressDialog(ArtistDetailActivity.this);
        // requireNonNull throws at once if the dialog has no window, rather than failing later on
        // the background call.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        artistName = findViewById(R.id.txtArtistName);
        txtAddtoFav = findViewById(R.id.txtAddtoFav);
        txtRemovefromFav = findViewById(R.id.txtRemovefromFav);
        artistDescription = findViewById(R.id.txtartistDescription);
        artistImage = findViewById(R.id.artist_image);
        recycler_artist = findViewById(R.id.recycler_artist);
        linearFollow=findViewById(R.id.linearFollow);

        // Read once here. The later requests and the adapter all reuse this value.
        categoryId = getIntent().getStringExtra("cat_id");
        user_id=tinyDB.getString(Constants.USER_ID);

        // Neither follow button is shown until this reply says which state applies.
        fetchProductListApi();

        txtAddtoFav.setOnClickListener(v -> {
            flag="add";
            fetchFollowArtistApi();
        });

        txtRemovefromFav.setOnClickListener(v -> {
            flag="remove";
            fetchFollowArtistApi();
        });

    }

    // FOLLOW AND UNFOLLOW ARTIST API
    private void fetchFollowArtistApi() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        Map<String, Object> mRequest = new HashMap<>();
        mRequest.put("user_id", user_id);
        // The artist is identified by the same id that was used to load its products.
        mRequest.put("artist_id",categoryId);
        mRequest.put("flag",flag);

        RetroFitLogic retrofitLogic = new RetroFitLogic(ArtistDetailActivity.this, null);
        retrofitLogic.loadResult(Constants.FOLLOW_UNFOLLOW_ARTIST_API_NAME, mRequest, Constants.FOLLOW_UNFOLLOW_ARTIST_API_REQ,tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void onMenuClick(int menuId) {

        if (menuId == Utilities.MENU_CART) {

            // With no stored user id, the cart entry opens the login screen instead of the cart.
            if (user_id.equals("")){
                Intent intent=new Intent(ArtistDetailActivity.this, LoginActivity.class);
                startActivity(intent);
            }else{
                Intent intent=new Intent(ArtistDetailActivity.this,CartActivity.class);
                startActivity(intent);
            }
        } else if (menuId == Utilities.MENU_BACK) {
            finish();
        }
    }

    private void fetchProductListApi() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // The filter code and sub-id come from the "MPrefs" preferences and default to empty
        // strings when absent.
        SharedPreferences shared = getSharedPreferences("MPrefs", Context.MODE_PRIVATE);
        String filter_code = (shared.getString("fil_id", ""));
        String subId=(shared.getString("sub_id", ""));

        // Builds a one-element array of one-element arrays. With fil_id "3" and sub_id "7",
        // filter_data becomes [{"filter_code":"3","sub_data":"[{\"id\":\"7\"}]"}]. sub_data holds
        // the inner array as a JSON string, not as a nested array.
        JsonObject listobj=new JsonObject();
        listobj.addProperty("id",subId);

        JsonArray submainArray=new JsonArray();
        submainArray.add(listobj);

        JsonObject productobj=new JsonObject();
        productobj.addProperty("filter_code",filter_code);
        productobj.addProperty("sub_data",submainArray.toString());

        JsonArray jsonArray=new JsonArray();
        jsonArray.add(productobj);

        Map<String, Object> mRequest = new HashMap<>();
        mRequest.put("user_id", user_id);
        mRequest.put("cat_id", categoryId);
        mRequest.put("sortby", "");
        mRequest.put("min_price", "");
        mRequest.put("max_price", "");
        mRequest.put("filter_data", jsonArray);
        // Asks for 10 products with an empty page number and empty sort and price bounds.
        mRequest.put("size", 10);
        mRequest.put("page_no", "");
        mRequest.put("currency_code", Utilities.getAppPrefString(ArtistDetailActivity.this, "currency"));

        RetroFitLogic retrofitLogic = new RetroFitLogic(ArtistDetailActivity.this, null);
        retrofitLogic.loadResult(Constants.GET_CATEGORY_PRODUCT_LIST_API_NAME, mRequest, Constants.GET_CATEGORY_PRODUCT_LIST_API_REQ,tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void passingList(String data, int requestCode) {
        // Dismissed before either request code is checked, so a reply to either request hides the
        // shared dialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (requestCode == Constants.GET_CATEGORY_PRODUCT_LIST_API_REQ) {
            try {
                JSONObject json = new JSONObject(data);
                boolean isSuccess = json.optString("response").equalsIgnoreCase("true");

                if (isSuccess) {
                    Gson gson = new Gson();
                    ArtistDetailModel artistDetailModel = gson.fromJson(data, ArtistDetailModel.class);
                    artistName.setText(artistDetailModel.getCategoryName());
                    // Each "# " in the description becomes a paragraph break. For example, "Early
                    // work# Later work" shows as two paragraphs.
                    String descrip=artistDetailModel.getCategoryDescription().replace("# ","\n\n");
                    readMoreOption.addReadMoreTo(artistDescription,descrip);
                    // The placeholder drawable shows until Picasso finishes loading the image.
                    Picasso.get().load(artistDetailModel.getCategoryImage()).placeholder(R.drawable.placeholder).into(artistImage);

                    ArrayList productData = new ArrayList<>(artistDetailModel.getProductData());

                    GridLayoutManager manager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
                    recycler_artist.setLayoutManager(manager);

                    // The adapter also receives categoryId along with the product list.
                    ArtistDetailAdapter adapter = new ArtistDetailAdapter(mContext, productData,categoryId);
                    recycler_artist.setAdapter(adapter);

                    // Follow controls appear only for signed-in users. A favorite value of "add"
                    // shows the follow button and "remove" shows the unfollow button. Any other
                    // value leaves both hidden.
                    if (!user_id.equals("")){
                        if (artistDetailModel.getArtistsFavorite().equalsIgnoreCase("add")){
                            linearFollow.setVisibility(View.VISIBLE);
                            txtAddtoFav.setVisibility(View.VISIBLE);
                        }else if (artistDetailModel.getArtistsFavorite().equalsIgnoreCase("remove")){
                            linearFollow.setVisibility(View.VISIBLE);
                            txtRemovefromFav.setVisibility(View.VISIBLE);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            try {
                // Any request code other than these two falls through without effect.
                if (requestCode == Constants.FOLLOW_UNFOLLOW_ARTIST_API_REQ) {
                    JSONObject json = new JSONObject(data);
                    boolean isSuccess = json.optString("response").equalsIgnoreCase("true");

                    if (isSuccess) {

                        // On success the visible button is swapped, based on what is on screen
                        // rather than on flag. Because only one button is made visible at a time,
                        // this flips follow to unfollow and back.
                        if (txtAddtoFav.getVisibility()==View.VISIBLE){
                            txtAddtoFav.setVisibility(View.GONE);
                            txtRemovefromFav.setVisibility(View.VISIBLE);}
                        else{
                            txtAddtoFav.setVisibility(View.VISIBLE);
                            txtRemovefromFav.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
