// Stand-in for com.google.android.gms.analytics.Tracker (see GoogleAnalytics in this folder): the
// type newTracker returns. The app keeps one but sends no hits through it.
package com.google.android.gms.analytics;

public class Tracker {
    final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }
}
