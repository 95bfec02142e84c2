/*
 * Builds the home screen and requests the homepage data when the view is created and on each
 * pull-to-refresh. A progress dialog opens before each request and closes when passingList
 * receives any reply. A successful reply refills the artist, product and banner views with new
 * adapters and updates the cart badge. An invalid-token message closes the activity and opens
 * LoginActivity. Toolbar menu clicks for cart and search are handled here, and the "more artists"
 * tap is forwarded to the FragmentClickListener the host supplies.
 */
package com.velmelix.gallerymosaic.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmelix.gallerymosaic.AutoScrollViewPager;
import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.CartActivity;
import com.velmelix.gallerymosaic.activity.DemoSearchActivity;
import com.velmelix.gallerymosaic.activity.LoginActivity;
import com.velmelix.gallerymosaic.activity.MainActivity;
import com.velmelix.gallerymosaic.adapter.ArtistAdapter;
import com.velmelix.gallerymosaic.adapter.CustomPagerAdapter;
import com.velmelix.gallerymosaic.adapter.HomePageAdapter;
import com.velmelix.gallerymosaic.interfaces.FragmentClickListener;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.model.ArtistModel;
import com.velmelix.gallerymosaic.model.BannerModel;
import com.velmelix.gallerymosaic.model.HomeItemModel;
import com.velmelix.gallerymosaic.model.HomePageModel;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen showing the banner pager, artist strip, product list and cart badge. All of it is
 * filled from the homepage response, which arrives through passingList with request code
 * Constants.HOME_PAGE_API_REQ.
 */
public class HomeFragment extends Fragment implements MenuClickListener, IPassinglist {

    /**
     * Must be set through setOnFragmentClickListener before the user taps "more artists", because
     * that click handler calls it directly.
     */
    private FragmentClickListener callback;
    private AutoScrollViewPager mViewPager;
    /**
     * These three lists are cleared and refilled on every successful homepage reply, and each new
     * adapter is built around them.
     */
    private List<ArtistModel> homeArtistList = new ArrayList<>();
    private List<HomeItemModel> homeProductList = new ArrayList<>();
    private List<BannerModel> homeBannerList = new ArrayList<>();
    private RecyclerView rcv_product, rcv_artist;
    /**
     * Read once in initUI. onMenuClick uses it to choose between the login screen and the cart.
     */
    private String user_id;
    private LinearLayout linearLayout;
    private TinyDB tinyDB;
    private View view;
    private GalleryProgressDialog progressDialog;
    /**
     * Becomes true after the first successful homepage reply. Until then, onResume does not
     * reapply the title.
     */
    private boolean refFlag = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initUI();

        // Reads the screen width in pixels, converts it to dp and logs it.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        float widthDp = Utilities.convertPixelsToDp(width, getActivity());

        Log.v("Size : ", "" + widthDp);

        return view;
    }

    /**
     * Method for initialise UI
     **/

    private void initUI() {
        // Sets the toolbar title and passes this fragment along as the MenuClickListener.
        Utilities.setTitle(Objects.requireNonNull(getContext()), getString(R.string.menu_home), this);
        progressDialog = new GalleryProgressDialog(getContext());
        // The transparent window background leaves only the dialog's own content visible. Making
        // the dialog non-cancelable stops back presses and outside touches from closing it while a
        // request is pending.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        tinyDB = new TinyDB(getContext());
        mViewPager = view.findViewById(R.id.pager);
        // The pager is set to auto-scroll every 3000 ms, to cycle, and to stop scrolling when
        // touched.
        mViewPager.startAutoScroll();
        mViewPager.setInterval(3000);
        mViewPager.setCycle(true);
        mViewPager.setStopScrollWhenTouch(true);

        // dpToPx converts the 6 dp page gap into pixels.
        mViewPager.setPageMargin(dpToPx(6));
        linearLayout = view.findViewById(R.id.ll_homeData);
        rcv_product = view.findViewById(R.id.recyclerCategories);
        rcv_artist = view.findViewById(R.id.rl_artist);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.pullToRefresh);
        TextView txt_more_artist = view.findViewById(R.id.txt_more_artist);

        user_id = tinyDB.getString(Constants.USER_ID);
        // The swipe spinner is hidden at once, and the progress dialog opened by fetchHomePageApi
        // covers the wait instead.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            fetchHomePageApi();
            swipeRefreshLayout.setRefreshing(false);
        });
        txt_more_artist.setOnClickListener(view -> {
            callback.onFragmentClick(MainActivity.ARTIST_FRAGMENT);
        });

        fetchHomePageApi();
    }

    public void fetchHomePageApi() {
        // The dialog is shown only if it is not already showing, so a refresh during a pending
        // load does not open it twice.
        if (!progressDialog.isShowing())
            progressDialog.show();
        String url = Constants.HOMEPAGE_API_NAME;
        Map<String, Object> jsonValues = new HashMap<>();
        jsonValues.put("user_id", tinyDB.getString(Constants.USER_ID));
        jsonValues.put("currency_code", Utilities.getAppPrefString(getActivity(), "currency"));

        RetroFitLogic servicesHitTask = new RetroFitLogic(getContext(), this);
        // HOME_PAGE_API_REQ routes the response to the matching branch in passingList.
        servicesHitTask.loadResult(url, jsonValues, Constants.HOME_PAGE_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public void passingList(String response, int requestCode) {
        // The dialog is dismissed for every request code and every response body, before any
        // parsing happens.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // Only the homepage request code is handled; other codes just close the dialog.
        if (requestCode == Constants.HOME_PAGE_API_REQ) {
            try {

                JSONObject jsonObject = new JSONObject(response);
                // optString returns "" when a key is missing. A missing "response" therefore skips
                // the success branch, and a missing "message" skips the logout branch.
                String strResponse = jsonObject.optString("response");
                String message = jsonObject.optString("message");

                // The comparison ignores case, so "True" also counts as success.
                if (strResponse.equalsIgnoreCase("true")) {
                    linearLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    // The same response string is parsed twice: once by JSONObject for the flags,
                    // and once by Gson for the full model.
                    HomePageModel model = gson.fromJson(response, HomePageModel.class);
                    // Clearing before addAll keeps the lists from growing on each refresh. New
                    // adapters are created every time rather than notifying the old ones.
                    homeArtistList.clear();
                    homeBannerList.clear();
                    homeProductList.clear();
                    if (homeArtistList != null) {
                        homeArtistList.addAll(model.getArtistData());
                        // Artists scroll horizontally, while products scroll vertically.
                        rcv_artist.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                        ArtistAdapter artistAdapter = new ArtistAdapter(getContext(), homeArtistList, R.layout.row_artist_view1);
                        rcv_artist.setAdapter(artistAdapter);
                    }

                    homeProductList.addAll(model.getItemData());
                    rcv_product.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                    HomePageAdapter adapter = new HomePageAdapter(getContext(), homeProductList);
                    rcv_product.setAdapter(adapter);

                    homeBannerList.addAll(model.getBannerData());
                    CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(getContext(), homeBannerList, R.layout.pager_item);
                    CirclePageIndicator mIndicator = view.findViewById(R.id.titles);
                    // The pager adapter and the indicator are attached only when both views were
                    // found in the layout.
                    if (mViewPager != null && mIndicator != null) {
                        mViewPager.setAdapter(customPagerAdapter);
                        mIndicator.setViewPager(mViewPager);
                    }

                    // The cart badge lives in the activity's toolbar, so it is found through
                    // getActivity rather than through this fragment's view.
                    Toolbar toolbar = getActivity().findViewById(R.id.actionbar);
                    TextView txtCount = toolbar.findViewById(R.id.txtCount);
                    RelativeLayout rlCart = toolbar.findViewById(R.id.rl_cart);

                    // For a count of 2, the badge shows "2", "2" is stored under "cartCount", and
                    // the activity text reads "<total> in cart". A count of "0" hides the badge
                    // and stores "0".
                    if (!model.getCartCount().toString().equalsIgnoreCase("0")) {
                        rlCart.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).tv_amount.setText(String.format("%s in cart", model.getCart_total()));
                        txtCount.setText(String.format("%d", model.getCartCount()));
                        Utilities.writeSharedPreferences(getActivity(), "cartCount", txtCount.getText().toString());
                    } else {
                        rlCart.setVisibility(View.GONE);
                        Utilities.writeSharedPreferences(getActivity(), "cartCount", "0");
                    }
                    refFlag = true;
                } else if (message.equalsIgnoreCase("Sorry, Invalid token details")) {
                    Objects.requireNonNull(getActivity()).finish();
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    // The current activity is finished first, and the login screen is then started
                    // with CLEAR_TOP and NEW_TASK.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed to the log; the dialog has already been dismissed
                // above.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMenuClick(int id) {
        if (id == Utilities.MENU_CART) {
            // The cart needs a logged-in user, so an empty stored user id sends the user to the
            // login screen instead.
            if (user_id.equals(""))
                startActivity(new Intent(getContext(), LoginActivity.class));
            else
                startActivity(new Intent(getContext(), CartActivity.class));
        } else if (id == Utilities.MENU_SEARCH) {
            startActivity(new Intent(getContext(), DemoSearchActivity.class));
        }
    }

    public void setOnFragmentClickListener(FragmentClickListener onFragmentClickListener) {
        callback = onFragmentClickListener;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Objects.requireNonNull(getActivity()).getResources().getDisplayMetrics();
        // Scales by the display's horizontal dpi divided by DENSITY_DEFAULT (160). For example,
        // with an xdpi of 320, 6 dp becomes 12 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reapplied on return only after the data has loaded once.
        if (refFlag)
            Utilities.setTitle(Objects.requireNonNull(getContext()), getString(R.string.menu_home), this);
    }
}
