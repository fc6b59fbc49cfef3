package com.qualerix.dynamicgallerylib.frame;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The gallery's pager. A swipe past either end, where there is no page to go to, is told to the
 * onSideListener: a swipe to the right on the first page is onRightSide, a swipe to the left on
 * the last page onLeftSide. Touches the pager can't follow after a pinch on a page are dropped.
 */
public class SusSlideViewPager extends ViewPager {
    private final int minSwipe;
    private float downX;
    private float downY;
    private onSideListener sideListener;

    public SusSlideViewPager(Context context) {
        this(context, null);
    }

    public SusSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        minSwipe = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnSideListener(onSideListener sideListener) {
        this.sideListener = sideListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && sideListener != null && getAdapter() != null) {
            float dx = ev.getX() - downX;
            // Judged before the pager settles on a page, so a swipe back to the first page is no
            // side swipe.
            if (Math.abs(dx) > minSwipe && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                if (dx > 0 && getCurrentItem() == 0) {
                    sideListener.onRightSide();
                } else if (dx < 0 && getCurrentItem() == getAdapter().getCount() - 1) {
                    sideListener.onLeftSide();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public interface onSideListener {
        void onLeftSide();

        void onRightSide();
    }
}
