package com.lanlevio.common.swipeback;

/**
 * What a screen that can be closed by swiping offers: its SwipeBackLayout, a switch for the
 * gesture, and a way to play the closing swipe from code.
 */
public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
