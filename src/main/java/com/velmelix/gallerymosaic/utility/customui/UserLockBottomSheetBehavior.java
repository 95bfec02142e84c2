/*
 * A bottom-sheet behavior that ignores the user. Touches, and nested scrolls or flings from child
 * views, are all refused, so the sheet moves only when code changes its state through the
 * inherited BottomSheetBehavior API. The two-argument constructor lets a layout attach it by class
 * name as a CoordinatorLayout behavior.
 */
package com.velmelix.gallerymosaic.utility.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class UserLockBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    public UserLockBottomSheetBehavior() {
        super();
    }

    public UserLockBottomSheetBehavior(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    /**
     * Returning false tells CoordinatorLayout this behavior does not claim the gesture, so the
     * base class never begins a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V view, MotionEvent motionevent) {
        return false;     // Do not allow user to drag
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V view, MotionEvent motionevent) {
        return false;     // Do not allow user to drag
    }


    // Nested scrolling of child views is ignored, so it never moves the sheet
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorlayout, V child, View directtargetchild, View target, int nestedscrollaxes) {
        return false;
    }

    /**
     * Because onStartNestedScroll declines, CoordinatorLayout does not route pre-scrolls here. The
     * empty body would also leave consumed unchanged.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorlayout, V child, View target, int dx, int dy, int[] consumed) {
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorlayout, V child, View target) {
    }

    /**
     * False reports the fling as unhandled, so the scrolling child keeps it and the sheet does not
     * settle.
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorlayout, V child, View target, float velocityXValue, float velocityYValue) {
        return false;
    }

}
