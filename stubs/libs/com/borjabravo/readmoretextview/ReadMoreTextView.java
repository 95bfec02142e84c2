// Stand-in for the ReadMoreTextView library's text view: only what this app uses.
// The app calls no member of its own on it: it hands the view to ReadMoreOption.addReadMoreTo,
// which does the collapsing and the "Read more"/"Read less" labels. Trimming here as well would
// cut the text a second time, so this view shows its text as given.
package com.borjabravo.readmoretextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ReadMoreTextView extends AppCompatTextView {

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
