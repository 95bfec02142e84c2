/*
 * A button whose text face is set from a font-name attribute in the layout, using the bundled
 * Source Sans Pro assets. Only the constructor that receives an AttributeSet fills mFont before
 * calling init. Built from code alone, the button keeps its inherited face.
 */
package com.velmelix.gallerymosaic.utility.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.utility.Constants;

public class CustomButton extends AppCompatButton {
    private Context mContext;
    private String mFont;

    public CustomButton(Context context) {
        super(context, null);
        mContext = context;
        init();
    }

    public CustomButton(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        mContext = context;
        // Index 0 is the first attribute declared in the CustomTextView styleable, which the other
        // custom widgets also read. recycle runs in finally, so the array is returned on every
        // path.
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
            // Four names are matched exactly and case-sensitively. Every other non-null name
            // resolves to the semibold asset, so even a misspelt name yields a bundled font.
            Typeface typeface = (mFont.equals("SourceSansPro-Black.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProBlack) : ((mFont.equals("SourceSansPro-Bold.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProBold) : ((mFont.equals("SourceSansPro-Light.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProLight) : ((mFont.equals("SourceSansPro-Regular.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProRegular) : Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProSemiBold))));
            setTypeface(typeface, Typeface.NORMAL);
        }
    }
}
