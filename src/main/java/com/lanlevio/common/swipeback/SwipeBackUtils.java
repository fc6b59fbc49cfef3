package com.lanlevio.common.swipeback;

import android.app.Activity;
import android.os.Build;

/**
 * Helpers for the swipe-to-close screens.
 */
public class SwipeBackUtils {

    /**
     * Makes the activity's window translucent before it slides away, so the screen below shows
     * through the uncovered part (the platform allows this from Android 11 on).
     */
    public static void prepareSwipeFinish(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
        }
    }
}
