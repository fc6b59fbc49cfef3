/*
 * NestedScrollView that lets a gesture pass to its children when the gesture moves more sideways
 * than vertically. On ACTION_DOWN it stores the raw screen position. On each ACTION_MOVE it
 * compares the horizontal and vertical distances from that point, and if the horizontal distance
 * is larger it declines to intercept. Otherwise the normal NestedScrollView decision applies.
 */
package com.ixrovo.web.weight;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ScrollView4Web extends NestedScrollView {

    private int downX;
    private int downY;
    private int touchSlop;

    public ScrollView4Web(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollView4Web(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollView4Web(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // getAction keeps the pointer-index bits, so secondary-pointer events fall to default.
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                int moveX = (int) ev.getRawX();
                // Example: 40 px right and 10 px down gives 40 > 10, so this returns false. A tie
                // goes to super.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    return false;
                }
                break;

            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
