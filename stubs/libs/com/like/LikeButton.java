// Stand-in for the LikeButton library's heart button: only the members this app calls.
// A tap toggles the heart and reports the new state to the OnLikeListener; setLiked does not report.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        invalidate();
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Liking the library's LikeButton by a tap also plays its burst and circle animation, while
     * this stub only flips the state, redraws the heart and tells the listener.
     */
    @Override
    public boolean performClick() {
        setLiked(!liked);
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * inset;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * inset;
        float s = Math.min(w, h);
        if (s <= 0) {
            return;
        }
        float left = getPaddingLeft() + inset + (w - s) / 2;
        float top = getPaddingTop() + inset + (h - s) / 2;
        // Two lobes at the top meeting at a point at the bottom.
        heart.reset();
        heart.moveTo(left + s / 2, top + s * 0.95f);
        heart.cubicTo(left - s * 0.1f, top + s * 0.5f, left + s * 0.1f, top - s * 0.05f, left + s / 2, top + s * 0.25f);
        heart.cubicTo(left + s * 0.9f, top - s * 0.05f, left + s * 1.1f, top + s * 0.5f, left + s / 2, top + s * 0.95f);
        heart.close();
        if (liked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(229, 57, 53));
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
        }
        canvas.drawPath(heart, paint);
    }
}
