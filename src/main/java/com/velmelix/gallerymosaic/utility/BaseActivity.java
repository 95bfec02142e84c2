/*
 * Base for screens that should open without a window title bar; subclasses inherit the normal
 * AppCompat activity lifecycle with only that change.
 */
package com.velmelix.gallerymosaic.utility;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before any content is set, so a subclass has to call
        // super.onCreate before its own setContentView or the request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    @Override
    public void onWindowFocusChanged(final boolean focus) {

        super.onWindowFocusChanged(focus);

    }

    @RequiresApi (api = Build.VERSION_CODES.KITKAT)
    private void immersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
