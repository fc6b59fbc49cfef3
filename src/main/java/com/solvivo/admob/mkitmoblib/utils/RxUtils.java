package com.solvivo.admob.mkitmoblib.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.solvivo.admob.mkitmoblib.R;

/**
 * Timing helpers of the ad views.
 */
public class RxUtils {

    /**
     * Counts waitTime milliseconds down on textView in interval steps, showing the seconds left
     * ("Skip 3"), then shows "Skip" and calls the listener, when there is one.
     */
    public static CountDownTimer countDown(final TextView textView, long waitTime, long interval,
                                           final OnCountDownListener listener, final Context context) {
        textView.setText(context.getString(R.string.ad_skip_countdown, (waitTime + 999) / 1000));
        return new CountDownTimer(waitTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(context.getString(R.string.ad_skip_countdown, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                textView.setText(context.getString(R.string.ad_skip));
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public interface OnCountDownListener {
        void onFinish();
    }
}
