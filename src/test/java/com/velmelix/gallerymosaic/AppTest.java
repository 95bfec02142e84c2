package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.karumi.dexter.DexterActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.BindException;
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
     * Starts MainActivity as a user does: the permission prompt (Dexter's screen) is answered by
     * granting what it asks, and the home screen is built.
     */
    protected Activity startMain() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<com.velmelix.gallerymosaic.activity.MainActivity> main =
                Robolectric.buildActivity(com.velmelix.gallerymosaic.activity.MainActivity.class).setup();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        if (prompt != null && DexterActivity.class.getName().equals(prompt.getComponent().getClassName())) {
            Robolectric.buildActivity(DexterActivity.class, prompt).setup();
        }
        return main.get();
    }
}
