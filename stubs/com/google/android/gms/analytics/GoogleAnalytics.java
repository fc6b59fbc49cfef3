// Stand-in for com.google.android.gms.analytics.GoogleAnalytics: the served play-services-analytics
// 16.0.1 holds only its services, and play-services-analytics-impl (which has this class) is not
// served. getInstance and newTracker as the app calls them; the tracker only logs.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker set up from the given XML configuration resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
