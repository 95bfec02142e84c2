/*
 * A text view that loads one of five Source Sans Pro faces from the app's assets, chosen by the
 * font name given in the layout attribute. The attribute constructor reads that name into mFont,
 * and init turns it into a Typeface and applies it. Views built without attributes keep the
 * default face. Unlike the sibling widgets in this package, init has no catch-all branch.
 */
package com.velmelix.gallerymosaic.utility.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.utility.Constants;

/**
 * ************************************************************************************
 * This file contains CustomTextView class which uses for UI. This class handle with texts's font family and style.
 */

public class CustomTextView extends AppCompatTextView {

    /**
     * The font file name from the layout. It is null when the view is created from code or the
     * attribute is absent.
     */
    private String mFont;
    /**
     * Kept so init can reach getAssets after construction.
     */
    private Context mContext;

    public CustomTextView(Context context) {
        super(context, null);
        this.mContext = context;
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // read attributes from your XML tag in attrs
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
        try {
            // extract the attribute
            mFont = a.getString(0);
        } finally {
            a.recycle();
        }
        init();
    }

    /**
     * initialise view, set font family and style.
     */
    public void init() {

        // A null name skips setTypeface entirely, leaving whatever face the base class set up.
        if (mFont != null) {

            // Stays null if none of the five names below matches.
            Typeface typeface = null;

            // Each branch needs an exact, case-sensitive match. For example
            // "SourceSansPro-Semibold.otf" matches the last branch, while
            // "SourceSansPro-SemiBold.otf" matches none.
            if (mFont.equals("SourceSansPro-Black.otf")) {
                typeface = Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProBlack);
            } else if (mFont.equals("SourceSansPro-Bold.otf")) {
                typeface = Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProBold);
            } else if (mFont.equals("SourceSansPro-Light.otf")) {
                typeface = Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProLight);
            } else if (mFont.equals("SourceSansPro-Regular.otf")) {
                typeface = Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProRegular);
            } else if (mFont.equals("SourceSansPro-Semibold.otf")) {
                typeface = Typeface.createFromAsset(mContext.getAssets(), Constants.sourceSansProSemiBold);
            }

            // With no branch matched, null is passed here with NORMAL style, so no asset face is
            // applied and the platform default is drawn.
            setTypeface(typeface, Typeface.NORMAL);
        }
    }
}
