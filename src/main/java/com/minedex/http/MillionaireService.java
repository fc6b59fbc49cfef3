/*
 * Lazily creates one MillionaireApi per process with double-checked locking: the volatile field
 * lets the unlocked check see a fully built instance, and the locked recheck stops two threads
 * from building it.
 */
package com.minedex.http;

import android.content.Context;

import com.minedex.api.MillionaireApi;

public class MillionaireService {
    private static volatile MillionaireApi SINGLETON;

    private MillionaireService() {
    }

    public static MillionaireApi getService(Context context) {
        if (SINGLETON == null) {
            synchronized (MillionaireApi.class) {
                if (SINGLETON == null) {
                    SINGLETON = new MillionaireRetrofit(context.getApplicationContext()).getService();
                }
            }
        }
        return SINGLETON;
    }
}
