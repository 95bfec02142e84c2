/*
 * Checks registration as reached from the login screen: a valid form registers, reports success
 * and opens login; each bad field is marked before anything is stored; and a second sign-up with
 * the same email is refused. The shop's Login endpoint is queried directly to see whether an
 * account exists and how its newsletter flag was stored. Emails carry System.nanoTime so each run
 * uses an address no earlier run registered.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.velmelix.gallerymosaic.activity.LoginActivity;
import com.velmelix.gallerymosaic.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    /**
     * Set by openRegister, which must run before any other helper reads it.
     */
    private RegisterActivity register;

    /** Opens registration from the login screen, as a new user does. */
    private void openRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.edtgotoregister).performClick();
        register = follow(RegisterActivity.class);
    }

    private EditText field(int id) {
        return register.findViewById(id);
    }

    private void fill(String first, String last, String email, String password, String mobile) {
        field(R.id.edtFirstname).setText(first);
        field(R.id.edtLastname).setText(last);
        field(R.id.edtEmail).setText(email);
        field(R.id.edtPassword).setText(password);
        field(R.id.edtMobileNo).setText(mobile);
    }

    private void submitAndAwaitToast() {
        // Clearing first makes the await wait for this submit's toast, not an older one.
        ShadowToast.reset();
        register.findViewById(R.id.btnSubmit).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void registersAndOpensLogin() {
        openRegister();
        String email = "new" + System.nanoTime() + "@example.com";
        fill("Mira", "Nair", email, "Easel#77", "9123456780");
        register.findViewById(R.id.checkNewsLetter).performClick();
        submitAndAwaitToast();

        assertEquals("Registration successful. Please login to continue.", ShadowToast.getTextOfLatestToast());
        started(LoginActivity.class);
        // The stand-in keeps the account, with the newsletter box as it was ticked.
        assertEquals("true", shop("Login.php", null, "email", email, "password", "Easel#77").get("news_letter").getAsString());
    }

    @Test
    public void marksEachWrongFieldAndRefusesATakenEmail() {
        openRegister();
        String email = "twice" + System.nanoTime() + "@example.com";
        // Each form breaks one field and marked[i] is the field that must then carry an error; the
        // email is marked twice, once empty and once without an @, and a seven-digit mobile is
        // refused while the eight-digit one below is accepted.
        int[] marked = {R.id.edtFirstname, R.id.edtLastname, R.id.edtEmail, R.id.edtEmail, R.id.edtPassword, R.id.edtMobileNo};
        String[][] forms = {
                {"", "Nair", email, "Easel#77", "91234567"},
                {"Mira", "", email, "Easel#77", "91234567"},
                {"Mira", "Nair", "", "Easel#77", "91234567"},
                {"Mira", "Nair", "mira.example.com", "Easel#77", "91234567"},
                {"Mira", "Nair", email, "", "91234567"},
                {"Mira", "Nair", email, "Easel#77", "9123456"},
        };
        for (int i = 0; i < forms.length; i++) {
            fill(forms[i][0], forms[i][1], forms[i][2], forms[i][3], forms[i][4]);
            // Clearing the error first means a mark left from an earlier pass cannot satisfy the
            // check.
            field(marked[i]).setError(null);
            register.findViewById(R.id.btnSubmit).performClick();
            assertNotNull("form " + i, field(marked[i]).getError());
        }
        // No user_id shows none of the six bad forms created the account.
        assertNull(shop("Login.php", null, "email", email, "password", "Easel#77").get("user_id"));

        fill("Mira", "Nair", email, "Easel#77", "91234567");
        submitAndAwaitToast();
        assertEquals("Registration successful. Please login to continue.", ShadowToast.getTextOfLatestToast());
        // The newsletter box left unticked is stored as false.
        assertEquals("false", shop("Login.php", null, "email", email, "password", "Easel#77").get("news_letter").getAsString());
        // Clearing the recorded starts lets the last check see only what the duplicate submit
        // starts, which must be nothing.
        shadowOf(app).clearNextStartedActivities();

        submitAndAwaitToast();
        assertEquals("This email address is already registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
