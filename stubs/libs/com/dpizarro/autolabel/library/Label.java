// Stand-in for the AutoLabelUI library's Label: only the members this app calls.
// One label of an AutoLabelUI: its text in a rounded outline.
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Label extends FrameLayout {

    private final TextView textView;

    public Label(Context context, String text) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.DKGRAY);
        int h = (int) (10 * density);
        int v = (int) (4 * density);
        textView.setPadding(h, v, h, v);
        addView(textView);

        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(12 * density);
        outline.setStroke((int) density, Color.GRAY);
        setBackground(outline);
    }

    public String getText() {
        return textView.getText().toString();
    }
}
