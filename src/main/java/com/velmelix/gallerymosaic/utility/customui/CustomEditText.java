/*
 * An editable text field that takes its font from a layout attribute naming one of the Source Sans
 * Pro asset files. Construction reads the name, then init loads and applies the face. Without
 * attributes mFont stays null and the inherited face is kept.
 */
package com.velmelix.gallerymosaic.utility.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.utility.Constants;

public class CustomEditText extends AppCompatEditText {
    private Context mContext;
    private String mFont;

    public CustomEditText(Context context) {
        super(context, null);
        mContext = context;
        init();
    }

    public CustomEditText(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        mContext = context;
        // The font name lives at index 0 of the CustomTextView styleable. Reading it before init
        // is required, because init only looks at mFont.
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
            // The lookup runs once per view, in its constructor. A later change to mFont has no
            // effect unless init is called again. Unknown non-null names load the semibold asset.
            Typeface typeface = (mFont.equals("SourceSansPro-Black.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProBlack) : ((mFont.equals("SourceSansPro-Bold.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProBold) : ((mFont.equals("SourceSansPro-Light.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProLight) : ((mFont.equals("SourceSansPro-Regular.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProRegular) : Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProSemiBold))));
            setTypeface(typeface, Typeface.NORMAL);
        }
    }
}
