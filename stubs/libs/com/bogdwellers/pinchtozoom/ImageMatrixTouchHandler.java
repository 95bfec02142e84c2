// Stand-in for the PinchToZoom library's ImageMatrixTouchHandler: only the members this app calls.
// Set as an ImageView's OnTouchListener: two fingers pinch-zoom around their focus, one finger drags.
// On the first touch the view switches to ScaleType.MATRIX, starting from the matrix it drew with.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {

    private static final float MAX_ZOOM = 8f;

    private final Context context;
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private ImageView imageView;
    private float startScale;
    private float lastX, lastY;
    private int lastPointerCount;

    public ImageMatrixTouchHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof ImageView)) {
            return false;
        }
        ImageView image = (ImageView) view;
        if (image != imageView) {
            imageView = image;
            matrix.set(image.getImageMatrix());
            startScale = scaleOf(matrix);
            image.setScaleType(ImageView.ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float current = scaleOf(matrix);
                    float target = Math.max(startScale, Math.min(startScale * MAX_ZOOM, current * detector.getScaleFactor()));
                    matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);

        // Drag by the movement of the pointers' centre; restart when the number of pointers changes.
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && count == lastPointerCount) {
            matrix.postTranslate(x - lastX, y - lastY);
        }
        lastX = x;
        lastY = y;
        lastPointerCount = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP ? -1 : count;
        image.setImageMatrix(matrix);
        return true;
    }

    private static float scaleOf(Matrix m) {
        float[] values = new float[9];
        m.getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
