/*
 * An auto-complete text field that draws its text in one of the bundled Source Sans Pro asset
 * fonts, chosen by a string attribute in the layout. The attribute-set constructor stores that
 * name in mFont and then calls init, which maps it to a Typeface. The constructor without
 * attributes leaves mFont null, so init changes nothing.
 */
package com.velmelix.gallerymosaic.utility.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.utility.Constants;

public class CustomAutoCmpltTxtVew extends AppCompatAutoCompleteTextView {
    private Context mContext;
    private String mFont;

    public CustomAutoCmpltTxtVew(Context context) {
        super(context, null);
        mContext = context;
        init();
    }

    public CustomAutoCmpltTxtVew(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        mContext = context;
        // Reads the first attribute of the CustomTextView styleable as a string, which is null
        // when the tag does not set it. The array is recycled in finally even if the read throws.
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
            // The match is exact and case-sensitive. Any other non-null value, for example
            // "Foo.otf", falls through to the semibold face.
            Typeface typeface = (mFont.equals("SourceSansPro-Black.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProBlack) : ((mFont.equals("SourceSansPro-Bold.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProBold) : ((mFont.equals("SourceSansPro-Light.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProLight) : ((mFont.equals("SourceSansPro-Regular.otf")) ? Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProRegular) : Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProSemiBold))));
            setTypeface(typeface, Typeface.NORMAL);
        }
    }
}
