package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velmelix.gallerymosaic.activity.LoginActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;

import com.karumi.dexter.DexterActivity;
import com.squareup.picasso.PicassoProvider;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/**
 * Runs the app's screens under Robolectric against the shop API stand-in on this machine (the
 * address is the shop.url setting that pom.xml passes, as the start command does).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void startShop() throws IOException {
        try {
            ShopServer.start(Integer.getInteger("shop.port", 8089));
        } catch (BindException alreadyRunning) {
            // Started by an earlier test class in this run.
        }
        app = RuntimeEnvironment.getApplication();
        // The system starts the manifest's providers with the app; Picasso.get() needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.velmelix.gallerymosaic.com.squareup.picasso");
    }

    /** Lets the main thread run until the condition holds, as replies come back from the shop. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the main thread run until every request the screens have sent is answered and its reply
     * handed to them, so a screen that asks twice has taken both replies.
     */
    protected static void settle() {
        try {
            Field client = RetroFitLogic.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            Dispatcher requests = ((OkHttpClient) client.get(null)).dispatcher();
            await(() -> requests.runningCallsCount() == 0 && requests.queuedCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts MainActivity as a user does: the permission prompt (Dexter's screen) is answered by
     * granting what it asks, and the home screen is built.
     */
    protected Activity startMain() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<com.velmelix.gallerymosaic.activity.MainActivity> main =
                Robolectric.buildActivity(com.velmelix.gallerymosaic.activity.MainActivity.class).setup();
        Intent prompt = shadowOf(app).peekNextStartedActivity();
        if (prompt != null && DexterActivity.class.getName().equals(prompt.getComponent().getClassName())) {
            Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        }
        return main.get();
    }

    /** Logs in through the app's own login screen, as a user does. */
    protected void logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        await(login::isFinishing);
        shadowOf(app).clearNextStartedActivities();
    }

    /** Registers a new user with the shop and logs in as that user; returns the e-mail. */
    protected String logInAsNewUser() {
        String email = "user" + System.nanoTime() + "@example.com";
        JsonObject reply = shop("Registration.php", null, "first_name", "Test", "last_name", "Buyer", "email", email,
                "password", "Secret#1", "mobile", "9876543210", "news_letter", "false");
        assertEquals(reply.toString(), "true", reply.get("response").getAsString());
        logIn(email, "Secret#1");
        return email;
    }

    /** The stored login token, as the screens send it. */
    protected String token() {
        return new TinyDB(app).getString(Constants.USER_TOKEN);
    }

    /** The next screen the app started, checked to be of the given class. */
    protected Intent started(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Follows the user to the screen just started. */
    protected <T extends Activity> T follow(Class<T> expected) {
        return Robolectric.buildActivity(expected, started(expected)).setup().get();
    }

    /** The row at a position of a list, once the shop's reply has filled it. */
    protected static View row(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the one tappable label at the end of the text ("Read more", "Read less"). */
    protected static void tapLabel(TextView view) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] labels = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, labels.length);
        labels[0].onClick(view);
    }

    /** Posts form fields (name, value, ...) to a script of the shop stand-in, as a test's own call. */
    protected static JsonObject shop(String path, String token, String... fields) {
        try {
            String base = System.getProperty("shop.url");
            URL url = path.startsWith("/") ? new URL(new URL(base), path) : new URL(base + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (token != null) {
                connection.setRequestProperty("securetoken", token);
            }
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
