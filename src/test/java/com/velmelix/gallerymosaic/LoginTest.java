/*
 * Drives the login screen with Robolectric against the shop's server calls. tryLogIn builds a
 * fresh LoginActivity, fills both fields and presses the login button, leaving that screen in the
 * login field for the assertions that follow. One test logs in a user registered just before and
 * checks what is stored and what the home screen shows for that user. The other checks the field
 * errors and a refused password.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velmelix.gallerymosaic.activity.LoginActivity;
import com.velmelix.gallerymosaic.activity.MainActivity;
import com.velmelix.gallerymosaic.activity.MyAccountActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * The screen from the latest tryLogIn call; each call replaces it.
     */
    private LoginActivity login;

    private void tryLogIn(String email, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void logsInAndOpensHomeAsThatUser() {
        // The nanoTime suffix gives each run a new address, so registration never meets an account
        // left by an earlier run.
        String email = "login" + System.nanoTime() + "@example.com";
        shop("Registration.php", null, "first_name", "Ravi", "last_name", "Menon", "email", email,
                "password", "Brush#12", "mobile", "9988776655", "news_letter", "false");
        String token = shop("Login.php", null, "email", email, "password", "Brush#12").get("securetoken").getAsString();
        // One item is put in the cart on the server first, so the home screen's cart badge has a
        // count of 1 to show.
        shop("addToCartDetails.php", token, "product_id", "1001");

        tryLogIn(email, "Brush#12");
        await(login::isFinishing);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        TinyDB tinyDB = new TinyDB(app);
        assertFalse(tinyDB.getString(Constants.USER_ID).isEmpty());
        assertFalse(tinyDB.getString(Constants.USER_TOKEN).isEmpty());
        assertEquals("Ravi Menon", Utilities.getAppPrefString(app, Constants.USER_NAME));
        assertEquals(email, Utilities.getAppPrefString(app, Constants.USER_EMAIL));
        assertEquals("9988776655", Utilities.getAppPrefString(app, Constants.USER_MOBILE));
        started(MainActivity.class);

        // The home screen as a logged-in user: cart badge, My Account and Logout in the drawer.
        Activity main = startMain();
        TextView count = main.findViewById(R.id.txtCount);
        await(() -> "1".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_cart).getVisibility());
        ExpandableListView menu = main.findViewById(R.id.expList);
        await(() -> menu.getExpandableListAdapter() != null);
        assertEquals("Logout", menu.getExpandableListAdapter().getGroup(9));
        assertEquals("My Account", menu.getExpandableListAdapter().getGroup(4));
        // Clearing the recorded starts makes the following check see only the activity opened by
        // the drawer click.
        shadowOf(app).clearNextStartedActivities();
        // With no group expanded, flat position 4 is group 4, the My Account entry checked above.
        menu.performItemClick(null, 4, 4);
        started(MyAccountActivity.class);
    }

    @Test
    public void marksEmptyFieldsAndStaysOnAWrongPassword() {
        // Each tryLogIn starts a new screen, so the second error check is not affected by the
        // first.
        tryLogIn("", "Gallery@123");
        assertNotNull(((EditText) login.findViewById(R.id.edtEmail)).getError());
        tryLogIn("asha.verma@example.com", "");
        assertNotNull(((EditText) login.findViewById(R.id.edtPassword)).getError());

        tryLogIn("asha.verma@example.com", "Gallery@124");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No activity started and no user id stored show that the refused login left the app
        // logged out.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(new TinyDB(app).getString(Constants.USER_ID).isEmpty());
    }
}
