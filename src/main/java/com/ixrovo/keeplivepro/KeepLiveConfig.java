package com.ixrovo.keeplivepro;

import android.app.Service;
import android.content.Context;

/**
 * Keep-alive setup: records how often, in milliseconds, the keep-alive service wakes to report.
 * Starting the service is left to the callers (a push, a sync), which start it once this is set.
 */
public class KeepLiveConfig {
    public static boolean initialized;
    static long intervalMillis;

    public static void initialize(Context context, Class<? extends Service> service, long interval) {
        intervalMillis = interval;
        initialized = true;
    }
}
