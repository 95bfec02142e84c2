/*
 * A radio button that sets its label font from a layout attribute naming a bundled Source Sans Pro
 * file. The attribute constructor copies the name into mFont, then init loads the matching asset
 * and applies it. With no attributes, nothing is loaded.
 */
package com.velmelix.gallerymosaic.utility.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.utility.Constants;

public class CustomRadioButton extends AppCompatRadioButton {
    private Context mContext;
    private String mFont;

    public CustomRadioButton(Context context) {
        super(context, null);
        mContext = context;
        init();
    }

    public CustomRadioButton(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        mContext = context;
        // A missing attribute gives null here. recycle sits in finally so the typed array is
        // released even if getString fails.
        TypedArray typedarray = context.getTheme().obtainStyledAttributes(attributeset, R.styleable.CustomTextView, 0, 0);
        try {
            mFont = typedarray.getString(0);
        } finally {
            typedarray.recycle();
        }
        init();
    }

    public void init() {
        if (mFont != null) {
            // Exact string comparison picks black, bold, light or regular. Anything else non-null,
            // e.g. "Medium.otf", falls to the semibold asset, so some bundled face is always
            // applied once a name is given.
            Typeface typeface = (mFont.equals("SourceSansPro-Black.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProBlack) : ((mFont.equals("SourceSansPro-Bold.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProBold) : ((mFont.equals("SourceSansPro-Light.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProLight) : ((mFont.equals("SourceSansPro-Regular.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProRegular) : Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProSemiBold))));
            setTypeface(typeface, Typeface.NORMAL);
        }
    }
}
