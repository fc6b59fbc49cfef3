package com.ixrovo.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Watches a view's touches for a fast swipe from left to right, mostly horizontal, and reports it
 * as onSwipeBack. The touches still go on to the view, so it keeps scrolling and clicking.
 */
public abstract class SwipeTouchListener implements View.OnTouchListener {
    private static final int MIN_DISTANCE_DP = 100;
    private static final int MIN_VELOCITY_DP = 200;

    private final GestureDetector detector;

    public SwipeTouchListener(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                if (start == null || end == null) {
                    return false;
                }
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                if (dx > MIN_DISTANCE_DP * density && Math.abs(dx) > 2 * Math.abs(dy)
                        && velocityX > MIN_VELOCITY_DP * density) {
                    onSwipeBack();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }

    public abstract void onSwipeBack();
}
