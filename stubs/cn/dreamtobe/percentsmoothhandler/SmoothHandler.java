// Replacement for the percent-smooth-handler library's cn.dreamtobe.percentsmoothhandler.SmoothHandler,
// which no registry here serves: steps a target's percent toward a goal on the main thread.
package cn.dreamtobe.percentsmoothhandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * loopSmooth sets a goal; each step, every STEP_MS, moves the target's percent by a fixed part of
 * the distance so it arrives after about the desired duration (DEFAULT_DURATION_MS if none).
 * commitPercent tells the handler of a percent the target set by itself: a smoothing that did not
 * make that change is dropped, so the direct value stands.
 */
public class SmoothHandler extends Handler {

    private static final int STEP_MS = 16;
    private static final long DEFAULT_DURATION_MS = 300;

    private final WeakReference<ISmoothTarget> targetRef;
    private float goal;
    private float current;
    private float step;
    private boolean stepping;

    public SmoothHandler(WeakReference<ISmoothTarget> targetRef) {
        super(Looper.getMainLooper());
        this.targetRef = targetRef;
    }

    public void loopSmooth(float percent) {
        loopSmooth(percent, DEFAULT_DURATION_MS);
    }

    public void loopSmooth(float percent, long desiredDuration) {
        ISmoothTarget target = targetRef.get();
        if (target == null) {
            return;
        }
        removeMessages(0);
        goal = percent;
        current = target.getPercent();
        long steps = Math.max(1, desiredDuration / STEP_MS);
        step = (goal - current) / steps;
        sendEmptyMessage(0);
    }

    public void commitPercent(float percent) {
        if (!stepping) {
            removeMessages(0);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        ISmoothTarget target = targetRef.get();
        if (target == null) {
            return;
        }
        current += step;
        boolean done = step == 0 || (step > 0 ? current >= goal : current <= goal);
        if (done) {
            current = goal;
        }
        stepping = true;
        target.setPercent(current);
        stepping = false;
        if (!done) {
            sendEmptyMessageDelayed(0, STEP_MS);
        }
    }
}
