/*
 * LinearLayout whose own onTouchEvent and listeners handle touches over its whole area, because
 * interception starts at ACTION_DOWN.
 */
package com.ixrovo.web.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Intercepts every touch event, so its children never receive them.
 */
public class touchTrueLinearLayout extends LinearLayout {


    public touchTrueLinearLayout(Context context) {
        super(context);
    }

    public touchTrueLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public touchTrueLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on ACTION_DOWN sends the gesture straight to this view's onTouchEvent.
        // The rest of the gesture arrives only if that call returns true, for example when the
        // layout is clickable.
        return true;
    }
}
