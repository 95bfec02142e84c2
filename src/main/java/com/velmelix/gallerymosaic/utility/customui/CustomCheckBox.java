/*
 * A check box that replaces its label typeface with a Source Sans Pro face loaded from assets,
 * chosen by the font-name attribute read in the attribute constructor. mContext is kept because
 * init needs it for getAssets, and init acts only when mFont is non-null.
 */
package com.velmelix.gallerymosaic.utility.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.utility.Constants;

public class CustomCheckBox extends AppCompatCheckBox {
    private Context mContext;
    private String mFont;

    public CustomCheckBox(Context context) {
        super(context, null);
        mContext = context;
        init();
    }

    public CustomCheckBox(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        mContext = context;
        // Takes the font name from slot 0 of the CustomTextView styleable. An absent attribute
        // yields null, which makes init a no-op.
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
            // Tests black, bold, light and regular in turn. An unmatched name such as "Arial.ttf"
            // ends at the semibold branch, and the chosen face is applied with NORMAL style.
            Typeface typeface = (mFont.equals("SourceSansPro-Black.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProBlack) : ((mFont.equals("SourceSansPro-Bold.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProBold) : ((mFont.equals("SourceSansPro-Light.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProLight) : ((mFont.equals("SourceSansPro-Regular.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProRegular) : Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProSemiBold))));
            setTypeface(typeface, Typeface.NORMAL);
        }
    }
}
