/*
 * Shows one category's products in a grid or list, loaded 20 at a time, and lets the user narrow
 * them by sub-category label, price range, filter options and sort order. onCreate reads the
 * intent extras, and initUI builds the views and then asks for filter data and the first product
 * page. Each product request goes through fetchProductListApi, which builds its request from the
 * shared fields sortBy, lowLimit, upperLimit, filter_map, page and categoryId. Replies arrive in
 * passingList, which starts a new adapter when adapter is null (as fetchFirstPage leaves it) and
 * otherwise refills the current one. setOnFilterClick keeps filter_map in step with ticked
 * options, and the next product request sends that map.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.FilterAdapter;
import com.velmelix.gallerymosaic.adapter.ProductAdapter;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.FilterModel;
import com.velmelix.gallerymosaic.model.FilterdataModel;
import com.velmelix.gallerymosaic.model.HomeItemModel;
import com.velmelix.gallerymosaic.model.MenuChildModel;
import com.velmelix.gallerymosaic.model.ProductFragmentModel;
import com.velmelix.gallerymosaic.model.ProductModel;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.Label;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product list for one category, with paging, sort and filter. Replies come back through
 * passingList, keyed by the request code given to RetroFitLogic: GET_CATEGORY_PRODUCT_LIST_API_REQ
 * for the product list, GET_FILTER_DATA_API_REQ for filter data, and ADD_TO_WISHLIST_API_REQ and
 * REMOVE_FROM_WISHLIST_API_REQ for wishlist changes.
 */
public class ProductActivity extends BaseActivity implements MenuClickListener, IPassinglist, FilterAdapter.setOnFilterClickListener {
    /**
     * min and max point at the price labels of the filter dialog opened last, and the sort
     * TextViews at the sort dialog opened last; openSortDialog looks these up before it first
     * calls setSortBy, which colours them.
     */
    private TextView min, max, sortPLowtoHigh, sortPHightoLow, sortPosition, sortFresh, sortDiscounted, txtLost, txtNameCategory, txtCount1;
    private AutoLabelUI autoLabelUI;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rl_product;
    private ImageView img_grid, img_list;
    /**
     * Price bounds from the filter reply, kept as the text optString returned; openFilterDialog
     * shows them and parses them for the slider.
     */
    private String high, low;
    /**
     * totalCount is the server's total_product_count and currentCount the number of products
     * loaded so far; the scroll listener stops paging once they match. preLast is the last visible
     * position that already set off a page load. page is the page_no sent next and starts at 1.
     * filterSize is the number of ticked options shown in the badge.
     */
    private int totalCount = 0, currentCount = 0, maxvalue, minvalue, preLast, page = 1, filterSize = 0;
    /**
     * True while rl_product has the two-column grid that initUI installs; the two toggle icons
     * read and flip it.
     */
    private boolean isGrid = true;

    /**
     * The scroll listener asks for more pages only while this is false; passingList sets it from
     * each product reply.
     */
    private boolean lastPage = false;
    private RelativeLayout rl_filter_count;
    /**
     * Holds only the products of the latest reply, since passingList builds a new list on each one
     * and hands it to a new adapter or to refill.
     */
    private ArrayList<ProductModel> list;
    private ProductAdapter adapter;

    /**
     * Filter groups from the latest filter reply; a new FilterAdapter is built over this list each
     * time the filter dialog opens.
     */
    private List<FilterdataModel> filterList = new ArrayList<>();
    /**
     * Maps a filter_code to the ids ticked in that group. setOnFilterClick drops a code once its
     * list empties, so every key held has at least one id.
     */
    private Map<String, List<String>> filter_map = new HashMap<>();

    private static final String TAG = "ProductActivity";
    /**
     * Comes from the "sub_category" extra and is null when that extra is absent, which initUI
     * checks before building labels.
     */
    private List<MenuChildModel.SubCat_> subCategoryList = new ArrayList<>();
    /**
     * Read once in initUI; onMenuClick treats an empty value as signed out.
     */
    private String user_id;
    private TinyDB tinyDB;
    /**
     * Sent as min_price and max_price. Submit sets them from the dialog labels and Reset empties
     * them; an empty string means no bound.
     */
    private String lowLimit = "", upperLimit = "";
    /**
     * The category of the list on screen. fetchProductListApi overwrites it, so after a
     * sub-category label is tapped, later pages, sort, filter and Reset all use that
     * sub-category's id.
     */
    private String categoryId = null;
    private GalleryProgressDialog progressDialog;
    /**
     * Sent as sortby. It stays empty until the user picks an order, and setSortBy then highlights
     * no option.
     */
    private String sortBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // Must be read before initUI, which builds the labels from this list. The cast is
        // unchecked, so the extra is expected to hold MenuChildModel.SubCat_ items.
        subCategoryList = (List<MenuChildModel.SubCat_>) getIntent().getSerializableExtra("sub_category");
        initUI();

        // Attached after initUI because rl_product is only looked up there.
        rl_product.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the last item is reached
                if (!lastPage) {
                    // The check skips RecyclerView.SCROLL_STATE_IDLE, so it runs only while the
                    // list is being dragged or settling.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE && recyclerView.getAdapter() != null) {
                        // The cast holds in both layouts because GridLayoutManager extends
                        // LinearLayoutManager.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Example: 20 items are loaded, the last visible position is 19 (count
                        // minus 1), preLast is 0, and currentCount 20 differs from a total of 45.
                        // So preLast becomes 19, page becomes 2 and page 2 is requested. Further
                        // events at position 19 are skipped until more items arrive and the last
                        // position moves.
                        if ((layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1)
                                && (preLast != (layoutManager.findLastVisibleItemPosition())) && (currentCount != totalCount)) {
                            preLast = layoutManager.findLastVisibleItemPosition();
                            // Raised before the call because fetchProductListApi sends the current
                            // value as page_no.
                            page++;
                            fetchProductListApi(categoryId);
                        }
                    }
                }
            }
        });
    }

    private void initUI() {

        Utilities.setTitle(this, "Product List", null);

        tinyDB = new TinyDB(this);
        // Read only here, so onMenuClick decides on the value from when the activity was created.
        user_id = tinyDB.getString(Constants.USER_ID);

        // One progress dialog is shared by every request. It cannot be cancelled, so the user
        // waits until passingList dismisses it.
        progressDialog = new GalleryProgressDialog(this);
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        rl_filter_count = findViewById(R.id.rl_filter_count);

        txtCount1 = findViewById(R.id.txtCount1);
        txtNameCategory = findViewById(R.id.txtNameCategory);

        txtLost = findViewById(R.id.txtLost);
        // passingList later rewrites this with the result count appended.
        txtNameCategory.setText(getIntent().getStringExtra("category"));

        autoLabelUI = findViewById(R.id.label_view);
        autoLabelUI.setBackgroundResource(R.drawable.rectangle_grey);

        // The "id" extra picks where the labels come from: 1 uses the subcat_list extra of
        // HomeItemModel.SubCatDatum and 0 uses subCategoryList. Any other value adds no labels.
        int listType = getIntent().getIntExtra("id", 0);

        if (listType == 1) {
            List<HomeItemModel.SubCatDatum> subCatList = new ArrayList<HomeItemModel.SubCatDatum>();
            // Copied into a local list that the label listener below captures.
            subCatList.addAll((Collection<? extends HomeItemModel.SubCatDatum>) getIntent().getSerializableExtra("subcat_list"));

            if (subCatList.size() > 0) {
                autoLabelUI.setVisibility(View.VISIBLE);
            } else {
                autoLabelUI.setVisibility(View.GONE);
            }

            for (int i = 0; i < subCatList.size(); i++) {
                HomeItemModel.SubCatDatum subcat_model = subCatList.get(i);
                autoLabelUI.addLabel(subcat_model.getTitle());

                // Each pass installs a listener that does the same lookup. It matches the clicked
                // text to a title, ignoring case, and loads page 1 of the first match, so with two
                // equal titles the earlier one wins.
                autoLabelUI.setOnLabelClickListener(clickedLabel -> {
                    // The strip turns orange on the first label tap and stays that colour.
                    autoLabelUI.setBackgroundResource(R.drawable.rectangle_orange);
                    for (int j = 0; j <= subCatList.size() - 1; j++) {
                        if (subCatList.get(j).getTitle().equalsIgnoreCase(((Label) clickedLabel).getText())) {
                            fetchFirstPage(subCatList.get(j).getId());
                            break;
                        }
                    }
                });
            }
        }

        if (listType == 0) {
            // The extra may be absent, leaving this null.
            if (subCategoryList != null) {
                if (subCategoryList.size() > 0) {
                    autoLabelUI.setVisibility(View.VISIBLE);
                } else {
                    autoLabelUI.setVisibility(View.GONE);
                }


                for (int j = 0; j < subCategoryList.size(); j++) {
                    MenuChildModel.SubCat_ subCategoryModel = subCategoryList.get(j);
                    autoLabelUI.addLabel(subCategoryModel.getTitle());

                    autoLabelUI.setOnLabelClickListener(clickedLabel -> {
                        autoLabelUI.setBackgroundResource(R.drawable.rectangle_orange);
                        for (int k = 0; k <= subCategoryList.size() - 1; k++) {
                            if (subCategoryList.get(k).getTitle().equalsIgnoreCase(((Label) clickedLabel).getText())) {
                                fetchFirstPage(subCategoryList.get(k).getId());
                                break;
                            }
                        }
                    });
                }
            }
        }

        // Starts as a two-column grid, so img_grid is hidden and img_list offers the switch.
        gridLayoutManager = new GridLayoutManager(this, 2);
        rl_product = findViewById(R.id.rl_product);
        rl_product.setLayoutManager(gridLayoutManager);

        ImageView img_filter = findViewById(R.id.prod_filter);
        img_grid = findViewById(R.id.img_grid);
        img_list = findViewById(R.id.img_list);
        ImageView img_sort = findViewById(R.id.img_sort);
        img_grid.setVisibility(View.GONE);

        img_filter.setOnClickListener(v -> openFilterDialog());
        img_sort.setOnClickListener(v -> openSortDialog());

        // Each toggle installs a new layout manager but keeps the adapter, so the loaded items
        // stay. The isGrid check makes repeated taps do nothing.
        img_grid.setOnClickListener(v -> {
            if (!isGrid) {
                img_list.setVisibility(View.VISIBLE);
                img_grid.setVisibility(View.GONE);
                rl_product.setLayoutManager(new GridLayoutManager(this, 2));
                isGrid = true;
            }
        });

        img_list.setOnClickListener(v -> {
            if (isGrid) {
                img_grid.setVisibility(View.VISIBLE);
                img_list.setVisibility(View.GONE);
                rl_product.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                isGrid = false;
            }
        });

        // Set before the two requests because fetchFilterData reads the field rather than taking
        // an argument.
        categoryId = getIntent().getStringExtra("cat_id");

        // Both requests share the progress dialog, and whichever reply comes first dismisses it.
        fetchFilterData();
        fetchProductListApi(categoryId);
    }

    private void openFilterDialog() {
        // The dialog is built anew on each open, and min and max are repointed at its labels.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_product_filter, null);

        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        CrystalRangeSeekbar rangeSeekbar = dialogView.findViewById(R.id.rangeSeekbar4);

        min = dialogView.findViewById(R.id.txtMin);
        max = dialogView.findViewById(R.id.txtMax);

        Button btnSubmit = dialogView.findViewById(R.id.btnSubmit);
        Button btnReset = dialogView.findViewById(R.id.btnReset);

        // The labels start at the server's full bounds, not at the limits last submitted.
        min.setText(low);
        max.setText(high);

        // low and high come from the filter reply: null until it arrives, empty if it lacked a
        // price. Without them the slider has no range to offer.
        if (TextUtils.isEmpty(low) || TextUtils.isEmpty(high)) {
            rangeSeekbar.setEnabled(false);
        } else {
            // The slider spans the whole price range from the filter reply.
            rangeSeekbar.setMinValue(Float.parseFloat(low));
            rangeSeekbar.setMaxValue(Float.parseFloat(high));
        }

        // Writes only the integer part into the labels, so 149.7 shows as 149. Submit reads these
        // labels.
        rangeSeekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {
            min.setText(String.valueOf(minValue.intValue()));
            minvalue = minValue.intValue();
            max.setText(String.valueOf(maxValue.intValue()));
            maxvalue = maxValue.intValue();
        });

        Log.e("TAG", "openFilterDialog: " + minvalue + maxvalue);

        rangeSeekbar.setOnRangeSeekbarFinalValueListener((minValue, maxValue) -> Log.d("CRS=>", String.valueOf(minValue) + " : " + String.valueOf(maxValue)));

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // This activity is passed as the adapter's setOnFilterClickListener, so ticks reach
        // setOnFilterClick and change filter_map at once. Closing the dialog without Submit keeps
        // those changes for the next product request.
        recyclerView.setAdapter(new FilterAdapter(getApplicationContext(), filterList, this));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Reloads from page 1 with the current filter_map, sortBy and the new limits.
        btnSubmit.setOnClickListener(v -> {
            // The slider has set these by now. Empty means no price bound is sent.
            if (min.getText().toString().trim().equals("")) {
                lowLimit = "";
            } else {
                lowLimit = min.getText().toString().trim();
            }
            if (max.getText().toString().trim().equals("")) {
                upperLimit = "";
            } else {
                upperLimit = max.getText().toString().trim();
            }
            fetchFirstPage(categoryId);
            dialog.dismiss();
        });

        // fetchFirstPage runs first so the product request goes out with the emptied map and
        // limits. The filter request follows to refill filterList.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filter_map.size() > 0) {
                    filter_map.clear();
                }
                lowLimit = "";
                upperLimit = "";
                fetchFirstPage(categoryId);
                fetchFilterData();
                dialog.dismiss();
            }
        });
    }

    private void openSortDialog() {
        // Built anew on each open, so the sort fields are looked up again below before setSortBy
        // uses them.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sort, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        sortPLowtoHigh = dialogView.findViewById(R.id.sortPLowtoHigh);
        sortPHightoLow = dialogView.findViewById(R.id.sortPHightoLow);
        sortPosition = dialogView.findViewById(R.id.sortPosition);
        sortFresh = dialogView.findViewById(R.id.sortFresh);
        sortDiscounted = dialogView.findViewById(R.id.sortDiscounted);
        Button btnApply = dialogView.findViewById(R.id.btnApply);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);

        // Highlights the order in force when the dialog opens.
        setSortBy(sortBy);
        // Cancel keeps the order that the list on screen is in.
        String shownSortBy = sortBy;
        dialog.setOnCancelListener(d -> sortBy = shownSortBy);

        // Each tap changes sortBy at once and recolours the options. Nothing is fetched until
        // Apply.
        sortPLowtoHigh.setOnClickListener(v -> {
            sortBy = "lowtohigh";
            setSortBy(sortBy);
        });

        sortPHightoLow.setOnClickListener(v -> {
            sortBy = "hightolow";
            setSortBy(sortBy);
        });

        sortPosition.setOnClickListener(v -> {
            sortBy = "position";
            setSortBy(sortBy);
        });

        sortFresh.setOnClickListener(v -> {
            sortBy = "fresh";
            setSortBy(sortBy);
        });

        sortDiscounted.setOnClickListener(v -> {
            sortBy = "discounted";
            setSortBy(sortBy);
        });

        // Reloads from page 1 with the chosen order.
        btnApply.setOnClickListener(v -> {
            setSortBy(sortBy);
            fetchFirstPage(categoryId);
            dialog.dismiss();
        });

        // cancel() rather than dismiss() so the cancel listener restores sortBy. A back press or
        // an outside tap also cancels.
        btnCancel.setOnClickListener(v -> dialog.cancel());
    }

    /**
     * Gives the chosen option R.color.button and the other four R.color.edittext. An empty or
     * unknown value matches no case and leaves the colours as they were.
     */
    public void setSortBy(String sortBy) {
        switch (sortBy) {
            case "lowtohigh":
                sortPLowtoHigh.setTextColor(getResources().getColor(R.color.button));
                sortPHightoLow.setTextColor(getResources().getColor(R.color.edittext));
                sortPosition.setTextColor(getResources().getColor(R.color.edittext));
                sortFresh.setTextColor(getResources().getColor(R.color.edittext));
                sortDiscounted.setTextColor(getResources().getColor(R.color.edittext));
                break;
            case "hightolow":
                sortPLowtoHigh.setTextColor(getResources().getColor(R.color.edittext));
                sortPHightoLow.setTextColor(getResources().getColor(R.color.button));
                sortPosition.setTextColor(getResources().getColor(R.color.edittext));
                sortFresh.setTextColor(getResources().getColor(R.color.edittext));
                sortDiscounted.setTextColor(getResources().getColor(R.color.edittext));
                break;
            case "fresh":
                sortPLowtoHigh.setTextColor(getResources().getColor(R.color.edittext));
                sortPHightoLow.setTextColor(getResources().getColor(R.color.edittext));
                sortPosition.setTextColor(getResources().getColor(R.color.edittext));
                sortFresh.setTextColor(getResources().getColor(R.color.button));
                sortDiscounted.setTextColor(getResources().getColor(R.color.edittext));
                break;
            case "discounted":
                sortPLowtoHigh.setTextColor(getResources().getColor(R.color.edittext));
                sortPHightoLow.setTextColor(getResources().getColor(R.color.edittext));
                sortPosition.setTextColor(getResources().getColor(R.color.edittext));
                sortFresh.setTextColor(getResources().getColor(R.color.edittext));
                sortDiscounted.setTextColor(getResources().getColor(R.color.button));
                break;
            case "position":
                sortPLowtoHigh.setTextColor(getResources().getColor(R.color.edittext));
                sortPHightoLow.setTextColor(getResources().getColor(R.color.edittext));
                sortPosition.setTextColor(getResources().getColor(R.color.button));
                sortFresh.setTextColor(getResources().getColor(R.color.edittext));
                sortDiscounted.setTextColor(getResources().getColor(R.color.edittext));
                break;
        }
    }

    @Override
    public void onMenuClick(int id) {
        if (id == Utilities.MENU_CART) {
            if (user_id.equals("")) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                startActivity(new Intent(this, CartActivity.class));
            }

        } else if (id == Utilities.MENU_SEARCH) {
            startActivity(new Intent(this, DemoSearchActivity.class));
        } else if (id == Utilities.MENU_BACK) {
            finish();
        }
    }

    private void fetchFilterData() {
        // Shows the dialog only if it is not already up, so requests sent back to back share one
        // dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", tinyDB.getString(Constants.USER_ID));
        map.put("cat_id", categoryId);
        map.put("currency_code", Utilities.getAppPrefString(this, "currency"));

        // The reply comes to passingList under GET_FILTER_DATA_API_REQ.
        new RetroFitLogic(this, null)
                .loadResult(Constants.GET_FILTER_DATA_API_NAME, map, Constants.GET_FILTER_DATA_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    /**
     * Dropping the adapter and going back to page 1 makes the reply build a fresh list (in a new
     * order, filter or sub-category) instead of appending to the old one.
     */
    private void fetchFirstPage(String categoryId) {
        adapter = null;
        page = 1;
        fetchProductListApi(categoryId);
    }

    private void fetchProductListApi(String categoryId) {
        // Stored so that later pages, sort, filter and the filter data request reuse this id.
        this.categoryId = categoryId;
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            // Count the selected filters afresh on every request
            filterSize = 0;
            // Example: filter_map {"color": ["3","7"]} becomes
            // [{"filter_code":"color","sub_data":[{"id":"3"},{"id":"7"}]}], and filterSize becomes
            // 2.
            JSONArray jsonArrayMain = new JSONArray();
            for (String f_code : filter_map.keySet()) {
                List<String> filterData = filter_map.get(f_code);
                JSONObject jsonObjectMain = new JSONObject();
                jsonObjectMain.put("filter_code", f_code);
                JSONArray subData = new JSONArray();

                if (filter_map.get(f_code).size() > 0) {
                    filterSize = filterSize + filter_map.get(f_code).size();
                }

                for (String s : filterData) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", s);
                    subData.put(jsonObject);
                }
                jsonObjectMain.put("sub_data", subData);
                jsonArrayMain.put(jsonObjectMain);
            }

            Log.e("Filter Size : ", "" + filterSize);

            // The badge shows the total number of ticked ids and is hidden when there are none.
            if (filter_map.size() > 0) {
                if (filterSize != 0) {
                    rl_filter_count.setVisibility(View.VISIBLE);
                    txtCount1.setText("" + (filterSize));
                } else {
                    rl_filter_count.setVisibility(View.GONE);
                    txtCount1.setText("");
                    filterSize = 0;
                }
            } else {
                rl_filter_count.setVisibility(View.GONE);
                txtCount1.setText("");
                filterSize = 0;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("user_id", tinyDB.getString(Constants.USER_ID));
            map.put("cat_id", this.categoryId);
            map.put("sortby", sortBy);
            map.put("min_price", lowLimit);
            map.put("max_price", upperLimit);
            // Pages hold 20 products, and page_no comes from page.
            map.put("size", "20");
            map.put("page_no", page);
            map.put("currency_code", Utilities.getAppPrefString(this, "currency"));
            map.put("filter_data", jsonArrayMain);
            new RetroFitLogic(ProductActivity.this, null).loadResult(Constants.GET_CATEGORY_PRODUCT_LIST_API_NAME, map, Constants.GET_CATEGORY_PRODUCT_LIST_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void passingList(String response, int requestCode) {
        // Any reply dismisses the shared dialog, even while another request is still pending.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (requestCode == Constants.ADD_TO_WISHLIST_API_REQ) {
            Utilities.toastShow(this, "Product added in wishlist");
        } else if (requestCode == Constants.REMOVE_FROM_WISHLIST_API_REQ) {
            Utilities.toastShow(this, "Product remove from wishlist");
        } else if (requestCode == Constants.GET_CATEGORY_PRODUCT_LIST_API_REQ) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                // Only a "true" response changes the screen; any other leaves the list as it is.
                if (jsonObject.optString("response").equalsIgnoreCase("true")) {
                    totalCount = Integer.parseInt(jsonObject.getString("total_product_count"));
                    txtNameCategory.setText(getIntent().getStringExtra("category") + " (" + totalCount + " results)");

                    list = new ArrayList<>();
                    ProductFragmentModel model = new Gson().fromJson(response, ProductFragmentModel.class);
                    // An empty page hides the list and shows txtLost instead.
                    if (model.getProductData().size() == 0) {
                        txtLost.setVisibility(View.VISIBLE);
                        rl_product.setVisibility(View.GONE);
                    } else {
                        txtLost.setVisibility(View.GONE);
                        rl_product.setVisibility(View.VISIBLE);
                        list.addAll(model.getProductData());

                        if (list.size() <= 0) {
                            lastPage = true;
                        } else {
                            lastPage = false;
                            // A null adapter marks a new list (first load, sort, filter or label), so the
                            // count restarts from this page. Otherwise the page is appended with
                            // refill and added to the count.
                            if (adapter == null) {
                                currentCount = 0;
                                preLast = 0;
                                currentCount += list.size();
                                // The new adapter replaces any old one on rl_product.
                                adapter = new ProductAdapter(this, list, R.layout.row_product_linear_view, 4, categoryId);
                                rl_product.setAdapter(adapter);
                            } else {
                                // Example: page 1 brings 20, so the count is 20. Page 2 brings 20
                                // more, making 40. With a total of 45, page 3 brings 5, making 45,
                                // which equals totalCount, and the scroll listener stops asking.
                                currentCount += list.size();
                                adapter.refill(list);
                            }
                        }
                        Log.v("List ", "Current :" + currentCount + "\nTotal :" + totalCount + "\nPage :" + page);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == Constants.GET_FILTER_DATA_API_REQ) {
            try {
                // Prices and groups are read from the same reply, once as raw JSON and once
                // through Gson.
                JSONObject filterJson = new JSONObject(response);
                // optString gives an empty string when a price is missing, and openFilterDialog
                // then offers no price range.
                low = filterJson.optString("min_price");
                high = filterJson.optString("max_price");

                FilterModel model = new Gson().fromJson(response, FilterModel.class);

                if (model.getFilterData() != null) {
                    // The groups of this reply replace those held, so a Reset shows each once, unticked.
                    filterList.clear();
                    filterList.addAll(model.getFilterData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setOnFilterClick(String filter_code, String filter_data, boolean isClicked) {
        if (filter_map.get(filter_code) != null) {
            List<String> filterData = filter_map.get(filter_code);
            if (isClicked) {
                if (filterData != null) {
                    filterData.add(filter_data);
                }
            } else {
                if (filterData != null) {
                    filterData.remove(filter_data);
                }
            }
            if (filterData != null) {
                if (filterData.isEmpty()) {
                    filter_map.remove(filter_code);
                } else {
                    filter_map.put(filter_code, filterData);
                }
            }
        } else {
            if (isClicked) {
                List<String> filter_changed = new ArrayList<>();
                filter_changed.add(filter_data);
                filter_map.put(filter_code, filter_changed);
            }
        }
        Log.e(TAG, "setOnFilterClick: " + filter_map);
    }
}
