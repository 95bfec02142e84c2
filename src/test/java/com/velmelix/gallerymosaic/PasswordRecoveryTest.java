/*
 * Walks the forgotten-password path: request a one-time password for an email, enter its six
 * digits, set a new password and log in with it, then checks the refusals at each step. The code a
 * user would receive is read from target/shop-otp.txt, and otpFor checks that it belongs to the
 * expected email. clickAndAwaitToast clears the recorded toasts before clicking, so the wait ends
 * on a toast raised by that click and not by an earlier one.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velmelix.gallerymosaic.activity.ForgotPasswordActivity;
import com.velmelix.gallerymosaic.activity.LoginActivity;
import com.velmelix.gallerymosaic.activity.MobileVerifyActivity;
import com.velmelix.gallerymosaic.activity.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

public class PasswordRecoveryTest extends AppTest {

    /**
     * The six code boxes in entry order; box i takes digit i of the code.
     */
    private static final int[] BOXES = {R.id.edtfirst, R.id.edtSecond, R.id.edtThird, R.id.edtFourth, R.id.edtFifth, R.id.edtSixth};

    private String newUser() {
        String email = "forgot" + System.nanoTime() + "@example.com";
        shop("Registration.php", null, "first_name", "Lata", "last_name", "Iyer", "email", email,
                "password", "Old#Pass1", "mobile", "9000011111", "news_letter", "false");
        return email;
    }

    /** The one-time password the stand-in "sent" to the e-mail. */
    private static String otpFor(String email) throws Exception {
        // The first line holds the email and the code separated by one space; line[0] is checked
        // against the email before line[1] is returned.
        String[] line = Files.readAllLines(Paths.get("target", "shop-otp.txt")).get(0).split(" ");
        assertEquals(email, line[0]);
        return line[1];
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void clickAndAwaitToast(Activity screen, int button) {
        // Without the reset, a toast left by an earlier click would end the wait at once.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void setsANewPasswordWithTheOneTimePassword() throws Exception {
        String email = newUser();
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.edtForgotPassword).performClick();
        ForgotPasswordActivity forgot = follow(ForgotPasswordActivity.class);
        type(forgot, R.id.edtCredential, email);
        clickAndAwaitToast(forgot, R.id.btnSubmit);
        assertEquals("A one-time password has been sent to your registered email address", ShadowToast.getTextOfLatestToast());

        MobileVerifyActivity verify = follow(MobileVerifyActivity.class);
        String otp = otpFor(email);
        // The loop asserts focus before each digit, so focus must start in the first box.
        verify.findViewById(BOXES[0]).requestFocus();
        for (int i = 0; i < 6; i++) {
            // Typing a digit moves on to the next box.
            EditText box = verify.findViewById(BOXES[i]);
            assertTrue("box " + i, box.isFocused());
            box.setText(otp.substring(i, i + 1));
        }
        verify.findViewById(R.id.btnLogin).performClick();
        // Verification ends later; peek does not remove the started intent, so it is still there
        // for follow.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);
        type(reset, R.id.edtNewPassword, "New#Pass2");
        type(reset, R.id.edtPassword, "New#Pass2");
        clickAndAwaitToast(reset, R.id.btnLogin);
        assertEquals("Your password has been changed. Please login with the new password.", ShadowToast.getTextOfLatestToast());

        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, "Old#Pass1");
        // The old password must now be refused before the new one is tried.
        clickAndAwaitToast(login, R.id.btnLogin);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtPassword, "New#Pass2");
        // A plain click here, since success is marked by the screen finishing rather than by a
        // toast.
        login.findViewById(R.id.btnLogin).performClick();
        await(login::isFinishing);
    }

    @Test
    public void refusesAnEmptyEntryAWrongCodeAndABadConfirmation() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        forgot.findViewById(R.id.btnSubmit).performClick();
        assertNotNull(((EditText) forgot.findViewById(R.id.edtCredential)).getError());

        String email = newUser();
        // The code is requested straight from the server, so the verify screen below can be built
        // without going through the forgot screen.
        shop("forgotPassword.php", null, "email_id", email);
        // wrong is six digits that surely differ from the real code: 000000, unless the code is
        // itself 000000, in which case 111111.
        String wrong = otpFor(email).equals("000000") ? "111111" : "000000";
        // The verify screen is given the email as an extra.
        MobileVerifyActivity verify = Robolectric.buildActivity(MobileVerifyActivity.class,
                new Intent(app, MobileVerifyActivity.class).putExtra("email", email)).setup().get();
        for (int i = 0; i < 6; i++)
            type(verify, BOXES[i], wrong.substring(i, i + 1));
        clickAndAwaitToast(verify, R.id.btnLogin);
        assertEquals("The one-time password is not correct", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent(app, ResetPasswordActivity.class).putExtra("email", email)).setup().get();
        reset.findViewById(R.id.btnLogin).performClick();
        // No wait is taken: the toast is checked right after the click.
        assertEquals("Please enter new password", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.edtNewPassword, "New#Pass2");
        type(reset, R.id.edtPassword, "New#Pass3");
        reset.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please confirm your password", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.edtPassword, "");
        reset.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please confirm your password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The server still accepts the old password, so none of the refused resets changed it.
        assertTrue(shop("Login.php", null, "email", email, "password", "Old#Pass1").get("response").getAsBoolean());
        assertFalse(reset.isFinishing());
    }
}
