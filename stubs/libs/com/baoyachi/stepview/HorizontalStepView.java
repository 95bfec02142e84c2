// Stand-in for the StepView library's HorizontalStepView: only the members this app calls.
// Draws the steps in a row, each as its icon with its name below, joined by lines. State 1 draws
// the complete icon, -1 (the current step) the default icon and 0 (a step ahead) the attention
// icon. A line is in the completed colour when the step on its left is complete (1).
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<StepBean> steps = new ArrayList<>();
    private int completedLineColor = Color.WHITE, unCompletedLineColor = Color.GRAY;
    private int completedTextColor = Color.WHITE, unCompletedTextColor = Color.GRAY;
    private Drawable completeIcon, defaultIcon, attentionIcon;

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(14));
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        this.steps = steps;
        invalidate();
        return this;
    }

    /** Text size of the step names, in sp. */
    public HorizontalStepView setTextSize(int textSize) {
        textPaint.setTextSize(sp(textSize));
        requestLayout();
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        invalidate();
        return this;
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    private float iconSize() {
        return 20 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (iconSize() + 6 * density + textPaint.getFontSpacing()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = steps.size();
        if (count == 0) {
            return;
        }
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float half = iconSize() / 2;
        float cy = getPaddingTop() + half;
        float textY = cy + half + 6 * density - textPaint.ascent();
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            int state = steps.get(i).getState();
            if (i < count - 1) {
                linePaint.setColor(state == 1 ? completedLineColor : unCompletedLineColor);
                canvas.drawLine(cx + half, cy, cx + cell - half, cy, linePaint);
            }
            Drawable icon = state == 1 ? completeIcon : state == -1 ? defaultIcon : attentionIcon;
            if (icon != null) {
                icon.setBounds((int) (cx - half), (int) (cy - half), (int) (cx + half), (int) (cy + half));
                icon.draw(canvas);
            }
            textPaint.setColor(state == 1 ? completedTextColor : unCompletedTextColor);
            canvas.drawText(steps.get(i).getName(), cx, textY, textPaint);
        }
    }
}
