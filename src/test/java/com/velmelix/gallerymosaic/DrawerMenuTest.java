/*
 * Drives the navigation drawer as a user would. The menu is opened through the toolbar's button,
 * and rows are read and tapped as laid out on screen. Each test checks the screen a row starts,
 * the headings that expand into entries, the logout dialog, or the information and notification
 * screens. Time is moved on by drawing frames and idling the main looper, so the drawer's slide
 * and the screen's own work run before each check. The tall screen set by the config lets the
 * expanded lists be laid out in full, since rows are read only from the list's children on screen.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.Label;
import com.velmelix.gallerymosaic.activity.ArtistActivity;
import com.velmelix.gallerymosaic.activity.ArtistDetailActivity;
import com.velmelix.gallerymosaic.activity.LoginActivity;
import com.velmelix.gallerymosaic.activity.MyAccountActivity;
import com.velmelix.gallerymosaic.activity.NotificationActivity;
import com.velmelix.gallerymosaic.activity.ProductActivity;
import com.velmelix.gallerymosaic.activity.ShippingTermsActivity;
import com.velmelix.gallerymosaic.activity.WishlistActivity;
import com.velmelix.gallerymosaic.fragment.HomeFragment;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.TinyDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The drawer menu's entries, logout, the information pages and the notifications list. */
@Config(qualifiers = "h1600dp")
public class DrawerMenuTest extends AppTest {

    /**
     * main and menu are set afresh by each openDrawer, so a second call, as after logging in,
     * reads the new home screen.
     */
    private Activity main;
    private ExpandableListView menu;

    /** Starts the app and opens the drawer with the toolbar's menu button, as a user does. */
    private void openDrawer() {
        main = startMain();
        menu = main.findViewById(R.id.expList);
        // Waits until the menu has an adapter and at least one row laid out, since the menu is
        // filled after the screen starts.
        await(() -> menu.getAdapter() != null && menu.getChildCount() > 0);
        Toolbar toolbar = main.findViewById(R.id.actionbar);
        // Clicks every image button of the toolbar; the drawer's toggle is one of them, and the
        // check below fails if none opened the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        showFrames();
        assertTrue(drawer().isDrawerOpen(GravityCompat.START));
    }

    /** Lets half a second pass with the screen drawn as it goes, so that the drawer slides. */
    private void showFrames() {
        View root = main.getWindow().getDecorView();
        // The bitmap matches the window's size, so each draw covers the full screen.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Ten frames 50 ms apart make the half second; each draw lets the drawer's animation
        // advance before the looper runs the next 50 ms.
        for (int frame = 0; frame < 10; frame++) {
            root.draw(new Canvas(screen));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private DrawerLayout drawer() {
        return main.findViewById(R.id.drawer_layout);
    }

    /** The text of the menu's i-th row on screen: a heading, or an entry of an open heading. */
    private TextView row(int i) {
        TextView heading = menu.getChildAt(i).findViewById(R.id.lblListHeader);
        // A row with no heading view is an entry of an expanded heading.
        return heading != null ? heading : menu.getChildAt(i).findViewById(R.id.lblListItem);
    }

    private List<String> shown() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++)
            titles.add(row(i).getText().toString());
        return titles;
    }

    /** Taps the menu row with this title: a heading through the list, an entry on its text. */
    private void tap(String title) {
        // i is an index among the rows on screen, not a position in the list's data.
        int i = shown().indexOf(title);
        assertTrue("no menu row " + title, i >= 0);
        if (row(i).getId() == R.id.lblListHeader) {
            // performItemClick needs the list position, so the first visible position is added to
            // the on-screen index; with the list unscrolled, the third row on screen is position
            // 2.
            int position = menu.getFirstVisiblePosition() + i;
            menu.performItemClick(menu.getChildAt(i), position, menu.getItemIdAtPosition(position));
        } else {
            // An entry is clicked on its own text view, so its click goes to that view's listener.
            row(i).performClick();
        }
        showFrames();
    }

    /**
     * The menu rows when logged out; logging in adds Logout after them.
     */
    private static final List<String> ENTRIES = Arrays.asList("Home", "Top Paintings", "Collection", "Artists",
            "My Account", "Wishlist", "Terms & Conditions", "Shipping & Returns", "Contact Us");

    @Test
    public void theMenuListsItsEntriesAndLogoutOnlyWhenLoggedIn() {
        openDrawer();
        assertEquals(ENTRIES, shown());
        logInAsNewUser();
        openDrawer();
        List<String> loggedIn = new ArrayList<>(ENTRIES);
        loggedIn.add("Logout");
        assertEquals(loggedIn, shown());
    }

    @Test
    public void homeShowsTheHomeScreenAgain() {
        openDrawer();
        Fragment before = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
        tap("Home");
        Fragment after = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(after instanceof HomeFragment);
        assertNotSame(before, after);
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        RecyclerView rows = main.findViewById(R.id.recyclerCategories);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
    }

    @Test
    public void topPaintingsOpensCategory118() {
        openDrawer();
        tap("Top Paintings");
        Intent list = started(ProductActivity.class);
        assertEquals("118", list.getStringExtra("cat_id"));
        TextView heading = Robolectric.buildActivity(ProductActivity.class, list).setup().get().findViewById(R.id.txtNameCategory);
        await(() -> heading.getText().toString().endsWith("results)"));
        assertEquals("Top Paintings (21 results)", heading.getText().toString());
    }

    @Test
    public void collectionExpandsAndOpensACollectionWithItsSubCategoryLabels() {
        openDrawer();
        tap("Collection");
        // With Collection open, its three entries follow it at rows 3 to 5, after Home, Top
        // Paintings and Collection.
        assertEquals(Arrays.asList("Paintings", "Prints", "Sculpture"), shown().subList(3, 6));
        tap("Prints");
        Intent list = started(ProductActivity.class);
        assertEquals("130", list.getStringExtra("cat_id"));
        assertEquals("Prints", list.getStringExtra("category"));
        // The Prints list carries two sub-category labels, the second reading Serigraphs.
        AutoLabelUI labels = Robolectric.buildActivity(ProductActivity.class, list).setup().get().findViewById(R.id.label_view);
        assertEquals(2, labels.getChildCount());
        assertEquals("Serigraphs", ((Label) labels.getChildAt(1)).getText());
    }

    @Test
    public void artistsExpandsToArtistsAndTheLastEntryOpensTheList() {
        openDrawer();
        tap("Artists");
        // Artists sits at row 3 while Collection stays closed, so its five artists and the View
        // All entry fill rows 4 to 9.
        assertEquals(Arrays.asList("Meera Kulkarni", "Arjun Rao", "Lena Fischer", "Kabir Sethi", "Ananya Bose",
                "View All Artists"), shown().subList(4, 10));
        tap("Kabir Sethi");
        assertEquals("204", started(ArtistDetailActivity.class).getStringExtra("cat_id"));
        tap("View All Artists");
        started(ArtistActivity.class);
    }

    @Test
    public void myAccountAndWishlistAskForLoginWhenLoggedOut() {
        openDrawer();
        tap("My Account");
        started(LoginActivity.class);
        tap("Wishlist");
        started(LoginActivity.class);
    }

    @Test
    public void myAccountAndWishlistOpenTheirScreensWhenLoggedIn() {
        logInAsNewUser();
        openDrawer();
        tap("My Account");
        started(MyAccountActivity.class);
        tap("Wishlist");
        started(WishlistActivity.class);
    }

    @Test
    public void informationPagesShowTheirTitleAndText() {
        openDrawer();
        String[][] pages = {{"Terms & Conditions", "256-bit Secure Sockets Layer"},
                {"Shipping & Returns", "full refund"}, {"Contact Us", "Opening hours"}};
        // Each page's title must equal its menu entry, and its text must contain the paired
        // phrase.
        for (String[] page : pages) {
            tap(page[0]);
            Activity info = Robolectric.buildActivity(ShippingTermsActivity.class, started(ShippingTermsActivity.class)).setup().get();
            assertEquals(page[0], ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(((TextView) info.findViewById(R.id.html_text)).getText().toString().contains(page[1]));
        }
    }

    @Test
    public void logoutAfterOkForgetsTheLoginAndOpensLogin() {
        logInAsNewUser();
        openDrawer();
        tap("Logout");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // OK must clear both the stored user id and the token, start login and finish the home
        // screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        showFrames();
        assertEquals("", new TinyDB(app).getString(Constants.USER_ID));
        assertEquals("", token());
        started(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutCancelKeepsTheLogin() {
        logInAsNewUser();
        String user = new TinyDB(app).getString(Constants.USER_ID);
        openDrawer();
        tap("Logout");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel must close the dialog with the stored user id unchanged, no screen started and
        // the home screen left open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        showFrames();
        assertFalse(dialog.isShowing());
        assertEquals(user, new TinyDB(app).getString(Constants.USER_ID));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void notificationsFromMyAccountListFiveRows() {
        logInAsNewUser();
        openDrawer();
        tap("My Account");
        Activity account = Robolectric.buildActivity(MyAccountActivity.class, started(MyAccountActivity.class)).setup().get();
        // card5 on the account screen opens the notifications.
        account.findViewById(R.id.card5).performClick();
        Activity notes = Robolectric.buildActivity(NotificationActivity.class, started(NotificationActivity.class)).setup().get();
        assertEquals("Notifications", ((TextView) notes.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = notes.findViewById(R.id.recyclerNotification);
        // The list is filled after start, so the looper is idled 100 ms before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Five notification rows are expected, the fifth reading New Notification.
        assertEquals(5, rows.getChildCount());
        assertEquals("New Notification", ((TextView) rows.getChildAt(4).findViewById(R.id.txtNotify)).getText().toString());
    }
}
