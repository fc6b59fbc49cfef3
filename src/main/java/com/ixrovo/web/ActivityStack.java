/*
 * Keeps one process-wide list of activities in push order and can finish the oldest. The list is
 * static, and the instance methods synchronize on the single instance returned by getInstance.
 */
package com.ixrovo.web;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityStack {

    private static final String TAG = ActivityStack.class.getSimpleName();
    private static LinkedList<Activity> activities = new LinkedList<>();
    private static ActivityStack instance = null;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }

        return instance;
    }

    public synchronized void push(Activity activity) {

        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {

        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public synchronized void finishBottom() {

        // Acts only when there are two or more entries, so the last one is never finished here.
        // For example, [A, B, C] finishes A and leaves [B, C], while [A] is left alone.
        if (activities.size() > 1) {
            Activity activity = activities.getFirst();
            activities.removeFirst();
            activity.finish();
        }
    }
}
