/*
 * Builds the main screen once storage or media permissions are settled. onCreate requests those
 * permissions through Dexter according to the API level. initUI runs only when every permission is
 * granted, or at once below API 23, and it wires the toolbar, drawer, checkout button and home
 * fragment. initUI also starts the menu request, whose reply reaches passingList and fills the
 * drawer's expandable list; the group click listener maps that list's positions to screens. The
 * stored user id, read once in initUI, chooses between login and the account, cart and wishlist
 * targets, and decides whether a Logout group exists.
 */
package com.velmelix.gallerymosaic.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.CustomExpandableListAdapter;
import com.velmelix.gallerymosaic.fragment.HomeFragment;
import com.velmelix.gallerymosaic.interfaces.FragmentClickListener;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.model.MenuChildModel;
import com.velmelix.gallerymosaic.model.MenuModel;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the navigation drawer and home screen. Only this activity's callbacks for the menu,
 * wishlist-add and wishlist-remove request codes act on server responses; other codes are ignored.
 */
public class MainActivity extends BaseActivity implements FragmentClickListener, IPassinglist, NavigationView.OnNavigationItemSelectedListener {


    /**
     * The fragment last placed in R.id.container; set to a new HomeFragment in initUI and again
     * when group 0 is clicked.
     */
    private Fragment currentFragment;
    /* Request permision variable*/
    public static final int ARTIST_FRAGMENT = 1;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private static final int APP_PERMISSION_REQUEST = 102;
    /**
     * Drawer list found inside the NavigationView; it gets its adapter only in passingList after a
     * successful menu reply.
     */
    private ExpandableListView expListView;
    /**
     * Subcategories of every collection, flattened into one list and used as the children of the
     * "Collection" group.
     */
    private List<MenuChildModel.SubCat> collectionList;
    /**
     * Child rows keyed by group title; only the "Collection" and "Artists" titles are ever put
     * here. Created in the constructor so it exists before passingList runs.
     */
    private HashMap<String, List<?>> listDataChild;
    /**
     * Copy of the stored user id taken once in initUI; the checkout, group-click and menu-building
     * code all test it for emptiness, so a login made elsewhere is not seen until initUI runs
     * again.
     */
    private String user_id;
    /**
     * The cart amount of this activity's bottom bar, which its HomeFragment writes.
     */
    public TextView tv_amount;
    private GalleryProgressDialog progressDialog;
    /**
     * Created in initUI, read by fetchMenuApi for the id and token, and cleared by the Logout
     * confirmation.
     */
    private TinyDB tinyDB;

    /**
     * Fills the child map eagerly; the remaining fields stay null until initUI.
     */
    public MainActivity() {
        listDataChild = new HashMap<String, List<?>>();
        currentFragment = null;
    }

    /**
     * Picks one of three starting paths by API level; the layout is set on every path, but initUI,
     * which binds it, runs only when permissions allow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before any of its views are inflated, so this comes ahead of
        // setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_main);
        // Below API 23 permissions are granted at install, so initUI runs at once; from API 33 the
        // two media read permissions replace the storage write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissionApi33();
            } else {
                requestPermissionBelowApi33();
            }
        } else {
            initUI();
        }
    }

    /**
     * Gives each attached HomeFragment this activity as its click listener, so its clicks come
     * back through onFragmentClick.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).setOnFragmentClickListener(this);
        }
    }


    /*---------------------- Init ui ----------------------*/
    private void initUI() {

        final Toolbar toolbar = findViewById(R.id.actionbar);
        /*---------------------- Progress Dialog intialization called from custom Progress ----------------------*/
        progressDialog = new GalleryProgressDialog(this);
        // requireNonNull throws at once if the dialog has no window, instead of failing on the
        // background call.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog can be closed neither by back nor by an outside touch; only passingList
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        tv_amount = findViewById(R.id.textView);
        TextView txtCheckout = findViewById(R.id.txtCheckout);
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        tinyDB = new TinyDB(getApplicationContext());
        user_id = tinyDB.getString(Constants.USER_ID);
        // With an empty stored user id the amount row is hidden (INVISIBLE keeps its space) and
        // the checkout button becomes the login/sign-up entry.
        if (user_id.equals("")) {
            linearLayout.setVisibility(View.INVISIBLE);
            txtCheckout.setText(this.getResources().getString(R.string.Login_Signup));
        }

        NavigationView navigationView = findViewById(R.id.nav_view);
        /*--------------------------- Expandable List ---------------------------*/
        expListView = navigationView.findViewById(R.id.expList);
        // The menu is fetched before the drawer is set up. The list stays empty until passingList
        // gets Constants.MENU_API_REQ.
        fetchMenuApi();
        /*--------------------------- Default Home Fragment ---------------------------*/
        currentFragment = new HomeFragment();
        // Places the home fragment first; onAttachFragment wires its click listener when it
        // attaches.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, currentFragment);
        transaction.commit();

        // The toggle ties the toolbar's navigation button to the drawer's open and close state;
        // syncState then matches the indicator to the drawer's current state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.menu);
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        toolbar.setNavigationIcon(R.drawable.menu);
        setSupportActionBar(toolbar);
        // This listener replaces the one the toggle put on the toolbar and opens or closes the
        // drawer itself.
        toolbar.setNavigationOnClickListener(view -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        });

        // Closes an open drawer first, then sends users with an empty user id to login and others
        // to the cart.
        txtCheckout.setOnClickListener(view -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            if (user_id.equals("")) {
                Intent objIntent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(objIntent);
            } else {
                Intent objIntent = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(objIntent);
            }
        });


        // Positions follow the order of listGroup in passingList: 0 Home, 1 Top Paintings, 4 My
        // Account, 5 Wishlist, 6 to 8 the three ShippingTermsActivity pages, 9 Logout. Positions 2
        // and 3 have no case.
        expListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            switch (groupPosition) {
                case 0:
                    currentFragment = new HomeFragment();
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    if (currentFragment != null) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.container, currentFragment);
                        ft.commit();
                    }
                    break;
                case 1:
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    Intent objIntent = new Intent(MainActivity.this, ProductActivity.class);
                    // Top Paintings opens the product list for a fixed category id and title
                    // passed as extras.
                    objIntent.putExtra("cat_id", "118");
                    objIntent.putExtra("category", "Top Paintings");
                    startActivity(objIntent);
                    break;
                case 4:
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    if (user_id.equals("")) {
                        Intent objLoginIntent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(objLoginIntent);
                    } else {
                        Intent objAccountIntent = new Intent(getApplicationContext(), MyAccountActivity.class);
                        startActivity(objAccountIntent);
                    }
                    break;
                case 5:
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    if (user_id.equals("")) {
                        Intent objLoginIntent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(objLoginIntent);
                    } else {
                        Intent objWishListIntent = new Intent(getApplicationContext(), WishlistActivity.class);
                        startActivity(objWishListIntent);
                    }
                    break;
                case 6:
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    Intent objTermsIntent = new Intent(getApplicationContext(), ShippingTermsActivity.class);
                    // Groups 6, 7 and 8 open the same activity and differ only by the "flag"
                    // extra: "terms", "ship" or "contact".
                    objTermsIntent.putExtra("flag", "terms");
                    startActivity(objTermsIntent);
                    break;
                case 7:
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    Intent objShipIntent = new Intent(getApplicationContext(), ShippingTermsActivity.class);
                    objShipIntent.putExtra("flag", "ship");
                    startActivity(objShipIntent);
                    break;
                case 8:
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    Intent objContactIntent = new Intent(getApplicationContext(), ShippingTermsActivity.class);
                    objContactIntent.putExtra("flag", "contact");
                    startActivity(objContactIntent);
                    break;
                // Reachable only when logged in, since the Logout group is added to listGroup only
                // for a non-empty user id; the drawer is left open while the dialog shows.
                case 9:
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Do you want to exit?");
                    builder.setPositiveButton("OK", (dialog, which) -> {

                        // Clearing TinyDB removes the stored user id and token that fetchMenuApi
                        // sends, which logs the user out.
                        tinyDB.clear();
                        final Intent loginIntent = new Intent(this, LoginActivity.class);
                        // CLEAR_TOP with NEW_TASK, followed by finish, starts login without this
                        // activity left behind it.
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(loginIntent);
                        finish();
                    });
                    builder.setNegativeButton("CANCEL", (dialog, which) -> {
                        dialog.cancel();
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
            }
            // Returning false lets the list handle the click itself, so groups with children, such
            // as Collection and Artists, expand and collapse.
            return false;
        });

    }

    /**
     * Shows the progress dialog and posts the user id and token. The reply comes back to
     * passingList tagged with Constants.MENU_API_REQ.
     */
    private void fetchMenuApi() {
        // Shows only if not already up, so repeated calls do not show the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        // The same token is sent as the request's auth value. MENU_API_REQ is what passingList
        // matches on.
        new RetroFitLogic(this, null).loadResult(Constants.MENU_API_NAME, params, Constants.MENU_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }


    /*--------------------------- implemented when click on fragment of Home tabs---------------------------*/
    @Override
    public void onFragmentClick(int fragmentId) {
        // ARTIST_FRAGMENT is the only id handled; other ids do nothing.
        switch (fragmentId) {
            case ARTIST_FRAGMENT:
                Intent objIntent = new Intent(MainActivity.this, ArtistActivity.class);
                startActivity(objIntent);
                break;
        }
    }

    /*--------------------------- Back Press Functionality ---------------------------*/
    @Override
    public void onBackPressed() {
        // Looked up again rather than kept in a field; if the drawer is open, back only closes it.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Otherwise every activity in the task is finished and the process is ended.
            finishAffinity();
            System.exit(0);
        }
    }

    /**
     * Closes the drawer for any item and returns true so the item shows as selected; no item opens
     * anything from here.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void passingList(String response, int requestCode) {
        // Dismissed for every request code, so the dialog never outlives a response.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (requestCode == Constants.MENU_API_REQ) {
            try {
                JSONObject responseJson = new JSONObject(response);
                // Only a "response" field equal to "true", ignoring case, builds the menu; any
                // other reply, or one without the field (optString gives ""), leaves the drawer
                // list without an adapter.
                if (responseJson.optString("response").equalsIgnoreCase("true")) {
                    MenuModel model = new Gson().fromJson(response, MenuModel.class);
                    List<String> listGroup = new ArrayList<>();
                    // The two lists share their first nine titles; only the logged-in list adds
                    // Logout as group 9, which case 9 of the group click listener relies on.
                    if (user_id.equals("")) {
                        listGroup.add("Home");
                        listGroup.add("Top Paintings");
                        listGroup.add("Collection");
                        listGroup.add("Artists");
                        listGroup.add("My Account");
                        listGroup.add("Wishlist");
                        listGroup.add("Terms & Conditions");
                        listGroup.add("Shipping & Returns");
                        listGroup.add("Contact Us");
                    } else {
                        listGroup.add("Home");
                        listGroup.add("Top Paintings");
                        listGroup.add("Collection");
                        listGroup.add("Artists");
                        listGroup.add("My Account");
                        listGroup.add("Wishlist");
                        listGroup.add("Terms & Conditions");
                        listGroup.add("Shipping & Returns");
                        listGroup.add("Contact Us");
                        listGroup.add("Logout");
                    }
                    // A new list on each reply; with two collections holding 3 and 2 subcategories
                    // it ends with 5 children in that order.
                    collectionList = new ArrayList<>();
                    for (int i = 0; i < model.getCollectionData().size(); i++) {
                        collectionList.addAll(model.getCollectionData().get(i).getSubCat());
                    }
                    ArrayList<MenuChildModel> artistList = new ArrayList<>(model.getArtistData());
                    // Children are keyed by the titles at listGroup positions 2 and 3, so those
                    // keys must stay in step with the title order.
                    listDataChild.put(listGroup.get(2), collectionList);
                    listDataChild.put(listGroup.get(3), artistList);
                    //Set MenuList to Nav Drawer
                    CustomExpandableListAdapter listAdapter = new CustomExpandableListAdapter(this, listGroup, listDataChild);
                    // A new adapter replaces any earlier one on each successful reply.
                    expListView.setAdapter(listAdapter);

                }
            } catch (JSONException e) {
                // A malformed reply is only logged; the dialog is already dismissed and the drawer
                // keeps whatever adapter it had.
                e.printStackTrace();
            }
        } else if (requestCode == Constants.ADD_TO_WISHLIST_API_REQ) {
            // The wishlist add and remove codes report those results; they only show a toast.
            Utilities.toastShow(this, "Product added in wishlist");
        } else if (requestCode == Constants.REMOVE_FROM_WISHLIST_API_REQ) {
            Utilities.toastShow(this, "Product remove from wishlist");
        }
    }

    /**
     * Asks for storage write on API 23 to 32. initUI runs only if every permission is granted, a
     * permanent denial opens the settings dialog, and a plain denial does neither.
     */
    private void requestPermissionBelowApi33() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    initUI();
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes straight on to the system prompt without showing a rationale of its own.
                token.continuePermissionRequest();
            }
        })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Any Dexter error only shows a toast; initUI is not run.
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    private void requestPermissionApi33() {
        // Same flow as requestPermissionBelowApi33, for the API 33+ media permissions.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    initUI();
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Offers to open the app's settings page; Cancel only closes the dialog, and the screen stays
     * without initUI.
     */
    private void showSettingsDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.show();

    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Started for a result with code 101 so that onActivityResult can recognise the return and
        // recreate the activity.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings page: start again, so permissions granted there build the screen.
        if (requestCode == 101) {
            recreate();
        }
    }

}
