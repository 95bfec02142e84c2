/*
 * Checks the home screen's parts against the shop's data. These are the banners that page on a
 * timer with their dots, the artists strip and its full list, category rows with their products
 * and lists, and the cart bar for logged-in and logged-out users. Pull-to-refresh, the toolbar
 * icons, the runtime permission prompt and a refresh with a token the shop no longer accepts are
 * covered too. Each test starts the app itself through home, which also keeps the activity for the
 * small text helper. Private fields of library views are read through reflection where the test
 * needs state those views do not expose.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.Label;
import com.velmelix.gallerymosaic.activity.ArtistActivity;
import com.velmelix.gallerymosaic.activity.ArtistDetailActivity;
import com.velmelix.gallerymosaic.activity.CartActivity;
import com.velmelix.gallerymosaic.activity.DemoSearchActivity;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.activity.LoginActivity;
import com.velmelix.gallerymosaic.activity.MainActivity;
import com.velmelix.gallerymosaic.activity.ProductActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.karumi.dexter.DexterActivity;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The home screen's jobs: banners, artists strip, category rows, refresh, cart bar and toolbar icons. */
public class HomeScreenJobsTest extends AppTest {

    private Activity main;

    /** Starts the app and waits until the home screen shows its category rows. */
    private RecyclerView home() {
        main = startMain();
        RecyclerView rows = main.findViewById(R.id.recyclerCategories);
        // The first category row must be bound before any test reads the screen.
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        return rows;
    }

    /**
     * Reads a text view of the whole home screen by id, unlike the inherited helper that takes the
     * view to search in.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void bannersPageEveryThreeSecondsAndTheDotsFollow() throws Exception {
        home();
        AutoScrollViewPager pager = main.findViewById(R.id.pager);
        CirclePageIndicator dots = main.findViewById(R.id.titles);
        // The indicator keeps its page in a private field, read here to check that the dots match
        // the pager.
        Field dot = CirclePageIndicator.class.getDeclaredField("currentPage");
        dot.setAccessible(true);
        assertEquals(3, pager.getAdapter().getCount());
        // Waits for the first automatic move away from page 0 before timing the turns.
        await(() -> pager.getCurrentItem() != 0);
        for (int turn = 1; turn <= 3; turn++) {
            int page = pager.getCurrentItem();
            // With three pages the pager goes 1, 2, 0: turn 3 gives 3 % 3 = 0, so it wraps to the
            // first banner.
            assertEquals(turn % 3, page);
            assertEquals(page, dot.getInt(dots));
            // Each turn is timed with the uptime clock, which the looper's idling advances, and
            // must take 3000 ms, give or take 100.
            long since = SystemClock.uptimeMillis();
            await(() -> pager.getCurrentItem() != page);
            assertEquals(3000, SystemClock.uptimeMillis() - since, 100);
        }
    }

    @Test
    public void tappingAnArtistOfTheStripOpensThatArtist() {
        home();
        RecyclerView artists = main.findViewById(R.id.rl_artist);
        // The strip holds five artists; the third, Lena Fischer, must open artist 203.
        assertEquals(5, artists.getAdapter().getItemCount());
        View third = artists.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Lena Fischer", text(third, R.id.row_artist_name));
        third.findViewById(R.id.row_artist_img).performClick();
        assertEquals("203", started(ArtistDetailActivity.class).getStringExtra("cat_id"));
    }

    @Test
    public void moreArtistsOpensTheArtistsList() {
        home();
        main.findViewById(R.id.txt_more_artist).performClick();
        RecyclerView list = Robolectric.buildActivity(ArtistActivity.class, started(ArtistActivity.class)).setup().get()
                .findViewById(R.id.rl_artist);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The second entry of the full list must open artist 202.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.row_artist_img).performClick();
        assertEquals("202", started(ArtistDetailActivity.class).getStringExtra("cat_id"));
    }

    @Test
    public void aCategoryRowShowsItsProductsAndOpensItsListWithSubCategoryLabels() {
        RecyclerView rows = home();
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Paintings", text(row, R.id.txtProductName));
        RecyclerView products = row.findViewById(R.id.rcv_product);
        // The Paintings row is the second category row; it holds eight products and opens category
        // 120 with three labels, the first reading Abstract.
        assertEquals(8, products.getAdapter().getItemCount());
        assertEquals("Monsoon Over the Konkan", text(products.getChildAt(0), R.id.prod_name));

        row.findViewById(R.id.txt_more_product).performClick();
        Intent list = started(ProductActivity.class);
        assertEquals("120", list.getStringExtra("cat_id"));
        AutoLabelUI labels = Robolectric.buildActivity(ProductActivity.class, list).setup().get().findViewById(R.id.label_view);
        assertEquals(3, labels.getChildCount());
        assertEquals("Abstract", ((Label) labels.getChildAt(0)).getText());

        // Tapping the row's own layout opens the same category list as the more link.
        row.findViewById(R.id.linear_product).performClick();
        assertEquals("120", started(ProductActivity.class).getStringExtra("cat_id"));
    }

    @Test
    public void tappingAProductOfARowOpensItsDetails() {
        RecyclerView rows = home();
        RecyclerView products = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcv_product);
        products.getChildAt(1).findViewById(R.id.prod_img).performClick();
        Intent details = started(DetailsActivity.class);
        // The second product of the first row is 1002, and its intent also carries its row's
        // category, 118.
        assertEquals("1002", details.getStringExtra("product_id"));
        assertEquals("118", details.getStringExtra("cat_id"));
    }

    @Test
    public void pullToRefreshReloadsTheHomeScreen() throws Exception {
        logInAsNewUser();
        home();
        View cart = main.findViewById(R.id.rl_cart);
        // The badge is hidden while the cart is empty; the product is then added directly at the
        // shop, so only a reload can show it.
        assertEquals("an empty cart shows no badge", View.GONE, cart.getVisibility());
        shop("addToCartDetails.php", token(), "product_id", "1001");
        pull(main.findViewById(R.id.pullToRefresh));
        await(() -> cart.getVisibility() == View.VISIBLE);
        assertEquals("1", text(R.id.txtCount));
    }

    /** Pulls the screen down: what the refresh gesture ends in, the listener the home screen set. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void loggedInWithItemsInTheCartTheBarShowsCountAndTotal() {
        logInAsNewUser();
        shop("addToCartDetails.php", token(), "product_id", "1001");
        shop("addToCartDetails.php", token(), "product_id", "1002");
        home();
        await(() -> main.findViewById(R.id.rl_cart).getVisibility() == View.VISIBLE);
        assertEquals("2", text(R.id.txtCount));
        // 147,000 is the two products' total; with 1001 at 85,000, product 1002 makes up 62,000.
        assertEquals("\u20B9 147,000 in cart", text(R.id.textView));
        main.findViewById(R.id.txtCheckout).performClick();
        started(CartActivity.class);
    }

    @Test
    public void loggedOutTheBottomButtonReadsLoginAndOpensLogin() {
        home();
        TextView button = main.findViewById(R.id.txtCheckout);
        assertEquals("Login / Signup", button.getText().toString());
        // Logged out, the bar's left part is invisible rather than gone, and the cart badge is
        // gone.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_cart).getVisibility());
        button.performClick();
        started(LoginActivity.class);
    }

    @Test
    public void toolbarSearchOpensSearchAndCartIconOpensCart() {
        logInAsNewUser();
        shop("addToCartDetails.php", token(), "product_id", "1003");
        home();
        await(() -> main.findViewById(R.id.rl_cart).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.img_search).performClick();
        started(DemoSearchActivity.class);
        main.findViewById(R.id.img_cart_bag).performClick();
        started(CartActivity.class);
    }

    @Test
    public void permissionsDeniedAndThenGrantedInSettingsBuildTheHomeScreen() {
        // Denied at the prompt for good, so the app offers its settings page; granted there.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        // The permission prompt runs in its own activity, built here from the intent the main
        // screen started.
        Activity prompt = Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every requested permission is answered as denied; the dialog that follows offers the
        // settings page, and its positive button is pressed next.
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // The permissions are then granted, as if in the settings page, and the settings result is
        // handed back to the main screen.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.getPackageName(), null));
        // The result comes back canceled, yet the home screen must still appear from the
        // permissions now granted.
        shadowOf(start.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
        await(() -> start.get().findViewById(R.id.recyclerCategories) != null);
    }

    @Test
    public void aRefreshWithAStaleLoginOpensTheLoginScreen() throws Exception {
        logInAsNewUser();
        home();
        // The stored token is overwritten with one the shop does not know, so the refresh's calls
        // are refused.
        new TinyDB(app).putString(Constants.USER_TOKEN, "no-longer-valid");
        pull(main.findViewById(R.id.pullToRefresh));
        // The refused refresh must finish the home screen and start the login screen.
        await(main::isFinishing);
        started(LoginActivity.class);
    }
}
