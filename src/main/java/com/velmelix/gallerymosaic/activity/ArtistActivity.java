/*
 * Shows the artist list in a RecyclerView that switches between a three-column grid and a single
 * vertical list. initUI sets up the toolbar, progress dialog and the two toggle icons, then sends
 * the artist request with the stored user id and token. The reply comes back through passingList,
 * which dismisses the dialog, parses the JSON with Gson and installs a new adapter over a
 * three-column grid. The isGrid flag and the visibility of the two icons together record the
 * current layout, and the toggle handlers keep only one icon visible at a time.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.ArtistFragmentAdapter;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.ArtistFragmentModel;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.GridSpacingItemDecoration;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists artists in a switchable grid or list. The response to the request tagged
 * GET_ARTISTDATA_API_REQ is handled in passingList.
 */
public class ArtistActivity extends BaseActivity implements MenuClickListener, IPassinglist {

    private GalleryProgressDialog progressDialog;
    private TinyDB tinyDB;
    private RecyclerView rl_artist;
    private ImageView img_list, img_grid;
    /**
     * True while the grid layout is active. Each toggle handler acts only when this flag says the
     * other layout is showing, so repeated taps do nothing.
     */
    private boolean isGrid = true;
    private ConstraintLayout cl_search;
    private boolean isClicked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);
        initUI();
    }

    private void initUI() {
        Utilities.setTitle(ArtistActivity.this, "Artist List", null);
       Toolbar toolbar=findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(v -> finish());
        cl_search=findViewById(R.id.constraintLayout);
        tinyDB = new TinyDB(this);
        progressDialog = new GalleryProgressDialog(ArtistActivity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        rl_artist=findViewById(R.id.rl_artist);
        // Added before any other decoration, so it sits at index 0, which is the index the list
        // toggle removes.
        rl_artist.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        LinearLayout ll_filter=findViewById(R.id.ll_filter);
        img_grid=findViewById(R.id.img_grid);
        // Hidden at start because the screen opens in grid mode. The icon left visible is always
        // the layout the user can switch to.
        img_grid.setVisibility(View.GONE);
        img_list=findViewById(R.id.img_list);

        // The filter row only shows a toast.
        ll_filter.setOnClickListener(view -> Toast.makeText(this, "filter", Toast.LENGTH_SHORT).show());

        img_grid.setOnClickListener(v -> {
            if (!isGrid) {
                img_list.setVisibility(View.VISIBLE);
                img_grid.setVisibility(View.GONE);
                rl_artist.setLayoutManager(new GridLayoutManager(ArtistActivity.this, 3));
                // Uses the same arguments as the initial decoration, so returning to the grid
                // restores the original spacing.
                rl_artist.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
                isGrid = true;
            }
        });
        img_list.setOnClickListener(v -> {
            if (isGrid) {
                img_grid.setVisibility(View.VISIBLE);
                img_list.setVisibility(View.GONE);
                rl_artist.setLayoutManager(new LinearLayoutManager(ArtistActivity.this,RecyclerView.VERTICAL,false));
                // The grid's spacing goes with it; switching back to the grid adds it again.
                rl_artist.removeItemDecorationAt(0);
                isGrid = false;
            }
        });

        // Sent last, once the dialog and the RecyclerView it depends on exist.
        fetchArtistDataApi();
    }

    /**
     * The dialog is shown only if not already visible, so overlapping calls do not stack it. The
     * same GET_ARTISTDATA_API_REQ is checked in passingList to recognise this response.
     */
    public void fetchArtistDataApi() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        Map<String, Object> mRequest = new HashMap<>();

        mRequest.put("user_id", tinyDB.getString(Constants.USER_ID));

        RetroFitLogic retrofitLogic = new RetroFitLogic(ArtistActivity.this, null);
        retrofitLogic.loadResult(Constants.GET_ARTISTDATA_API_NAME, mRequest, Constants.GET_ARTISTDATA_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void passingList(String data, int requestCode) {
        // Dismissed before the request code is checked, so any reply hides the dialog, including a
        // failed or unparseable one.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        try {
            if (requestCode == Constants.GET_ARTISTDATA_API_REQ) {
                JSONObject json = new JSONObject(data);
                // optString turns a JSON boolean true into "true", so a boolean flag and a string
                // flag both pass. A missing key gives an empty string and counts as failure.
                boolean isSuccess = json.optString("response").equalsIgnoreCase("true");

                if (isSuccess) {

                    Gson gson = new Gson();
                    ArtistFragmentModel artistFragmentModel = gson.fromJson(data, ArtistFragmentModel.class);

                    // Copies the model's list into a new ArrayList that the adapter receives.
                    ArrayList artists = new ArrayList<>(artistFragmentModel.getArtistsData());


                    // The RecyclerView gets a layout manager here, on the first successful reply,
                    // unless the user has already toggled the layout.
                    rl_artist.setLayoutManager(new GridLayoutManager(ArtistActivity.this,3));
                    ArtistFragmentAdapter adapter = new ArtistFragmentAdapter(ArtistActivity.this, artists,R.layout.row_artist_view);

                    rl_artist.setAdapter(adapter);
                }
            }
        }catch (JSONException e){
            // Malformed JSON is only logged, and the screen keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuClick(int menuId) {
        // The cart entry opens CartActivity on top of this screen, and back closes this screen.
        if (menuId == Utilities.MENU_CART) {

            Intent cart = new Intent(ArtistActivity.this, CartActivity.class);
            ArtistActivity.this.startActivity(cart);
        } else if (menuId == Utilities.MENU_BACK) {
            ArtistActivity.this.finish();
        }

    }
}
