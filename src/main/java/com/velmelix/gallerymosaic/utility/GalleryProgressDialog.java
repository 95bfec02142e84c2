/*
 * Builds a title-less dialog entirely in code: a small indeterminate spinner above a message line,
 * both centred in a padded vertical layout. Both constructors run the same setup, and setMessage
 * later shows or hides the message line.
 */
package com.velmelix.gallerymosaic.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small spinning progress indicator with an optional message under it, shown while a request
 * is running.
 */
public class GalleryProgressDialog extends Dialog {

    private TextView tvMessage;

    public GalleryProgressDialog(Context context) {
        super(context);
        init(context);
    }

    public GalleryProgressDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        // Window features have to be requested before setContentView, which comes at the end of
        // this setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = Utilities.convertDpToPx(context, 16);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        // Hidden until a message is set.
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        // The message sits half the outer padding below the spinner, so the gap scales with the
        // same dp value.
        tvMessage.setPadding(0, padding / 2, 0, 0);
        tvMessage.setVisibility(View.GONE);
        layout.addView(tvMessage);

        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
        // Null or empty text hides the line, so the dialog shrinks back to the spinner alone. Any
        // other text shows the line.
        tvMessage.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
