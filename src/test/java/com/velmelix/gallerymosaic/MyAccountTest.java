/*
 * Checks the My Account screen of a user logged in through logInAsNewUser: its profile fields, the
 * five cards that open other screens, the currency choice and profile editing. openMyAccount
 * reaches the screen the way a user does, through the home drawer, and builds the activity from
 * the intent that click started. It returns the controller so a test can later pause and resume
 * the screen. homePrices walks a view tree to collect the price labels that chooseCurrency checks
 * on a freshly started home screen.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velmelix.gallerymosaic.activity.AddressListActivity;
import com.velmelix.gallerymosaic.activity.EditAccountActivity;
import com.velmelix.gallerymosaic.activity.MainActivity;
import com.velmelix.gallerymosaic.activity.MyAccountActivity;
import com.velmelix.gallerymosaic.activity.NotificationActivity;
import com.velmelix.gallerymosaic.activity.OrderActivity;
import com.velmelix.gallerymosaic.activity.ViewHistoryActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MyAccountTest extends AppTest {

    /** Opens My Account from the home screen's drawer, as a logged-in user does. */
    private ActivityController<MyAccountActivity> openMyAccount() {
        ExpandableListView menu = startMain().findViewById(R.id.expList);
        await(() -> menu.getExpandableListAdapter() != null);
        // Earlier starts are cleared so started returns the intent from this click.
        shadowOf(app).clearNextStartedActivities();
        menu.performItemClick(null, 4, 4);
        // The intent from the click is replayed into a new activity, and setup runs it up to the
        // resumed state.
        return Robolectric.buildActivity(MyAccountActivity.class, started(MyAccountActivity.class)).setup();
    }

    @Test
    public void showsTheProfileAndOpensEachCard() {
        String email = logInAsNewUser();
        MyAccountActivity account = openMyAccount().get();
        assertEquals("Test", text(account, R.id.txtfirstName));
        assertEquals("Buyer", text(account, R.id.txtlastName));
        assertEquals("9876543210", text(account, R.id.txtprofileMob));
        assertEquals(email, text(account, R.id.txtprofileEmail));

        // cards and screens are paired by index: the card at position i must start the screen at
        // position i, so both arrays keep the same order and length.
        int[] cards = {R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5};
        List<Class<? extends Activity>> screens = List.of(OrderActivity.class, AddressListActivity.class, ViewHistoryActivity.class,
                EditAccountActivity.class, NotificationActivity.class);
        for (int i = 0; i < cards.length; i++) {
            account.findViewById(cards[i]).performClick();
            started(screens.get(i));
        }
    }

    /** The prices shown in the home screen's category rows. */
    private static List<String> homePrices(View view, List<String> prices) {
        // Depth-first: a view with the prod_price id adds its text, and a ViewGroup is searched
        // child by child, so prices come in layout order; a tree with no such id leaves the list
        // empty.
        if (view.getId() == R.id.prod_price)
            prices.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                homePrices(((ViewGroup) view).getChildAt(i), prices);
        return prices;
    }

    private void chooseCurrency(int position, String code, String sign) {
        // A fresh My Account screen is built directly, and changing the spinner selection is the
        // only input given.
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        ((Spinner) account.findViewById(R.id.spinCurrency)).setSelection(position);
        // Choosing a currency finishes the screen, stores the code under currency and starts home,
        // checked in that order.
        await(account::isFinishing);
        assertEquals(code, Utilities.getAppPrefString(app, "currency"));
        started(MainActivity.class);
        View home = startMain().findViewById(R.id.recyclerCategories);
        // Prices are read only after at least one has loaded; the loop then needs every one to
        // begin with the given sign, for example "$" after position 1 with the USD code.
        await(() -> !homePrices(home, new ArrayList<>()).isEmpty());
        for (String price : homePrices(home, new ArrayList<>()))
            assertTrue(price, price.startsWith(sign));
    }

    @Test
    public void switchesTheCurrencyAndRestartsHome() {
        logInAsNewUser();
        chooseCurrency(1, "USD", "$");
        // Switching back to position 0 checks that the change works in both directions and leaves
        // the INR code stored.
        chooseCurrency(0, "INR", "\u20B9");
    }

    @Test
    public void editsTheProfile() {
        String email = logInAsNewUser();
        ActivityController<MyAccountActivity> account = openMyAccount();
        account.get().findViewById(R.id.card4).performClick();
        EditAccountActivity edit = follow(EditAccountActivity.class);
        assertEquals("Test", text(edit, R.id.edtAccName));
        assertEquals("Buyer", text(edit, R.id.edtAccLastName));
        assertEquals("9876543210", text(edit, R.id.edtAccMobile));
        assertEquals(email, text(edit, R.id.edtAccEmail));

        String newEmail = "edited" + System.nanoTime() + "@example.com";
        ((EditText) edit.findViewById(R.id.edtAccName)).setText("Kavya");
        ((EditText) edit.findViewById(R.id.edtAccLastName)).setText("Rao");
        ((EditText) edit.findViewById(R.id.edtAccMobile)).setText("9555012345");
        // The shop refuses another user's email: the form stays open and nothing is stored.
        ((EditText) edit.findViewById(R.id.edtAccEmail)).setText("asha.verma@example.com");
        edit.findViewById(R.id.btnSubmit).performClick();
        // The refusal must leave the form open and keep the stored name and email at their values
        // from registration.
        await(() -> "This email address is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("Test Buyer", Utilities.getAppPrefString(app, Constants.USER_NAME));
        assertEquals(email, Utilities.getAppPrefString(app, Constants.USER_EMAIL));

        ((EditText) edit.findViewById(R.id.edtAccEmail)).setText(newEmail);
        edit.findViewById(R.id.btnSubmit).performClick();
        await(edit::isFinishing);
        assertEquals("Your profile has been updated", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming My Account makes it read the profile again, so the new values show
        // without rebuilding the screen.
        account.pause().resume();
        assertEquals("Kavya", text(account.get(), R.id.txtfirstName));
        assertEquals("Rao", text(account.get(), R.id.txtlastName));
        assertEquals("9555012345", text(account.get(), R.id.txtprofileMob));
        assertEquals(newEmail, text(account.get(), R.id.txtprofileEmail));

        // The stand-in keeps the new profile for the next login.
        app.getSharedPreferences("GM_Pref", 0).edit().clear().commit();
        // The preference file was cleared just above, so the name and mobile checked next can only
        // come from this login's reply.
        logIn(newEmail, "Secret#1");
        assertEquals("Kavya Rao", Utilities.getAppPrefString(app, Constants.USER_NAME));
        assertEquals("9555012345", Utilities.getAppPrefString(app, Constants.USER_MOBILE));
    }
}
