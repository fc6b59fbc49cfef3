/*
 * Lazily creates and caches one Retrofit service per API interface, each built by a new
 * CleanRetrofit from the application context. Every getter uses double-checked locking: the
 * volatile field is read without a lock, and only when it is null is the interface's class locked
 * and the field checked again. This way concurrent first callers create a single instance. Later
 * calls return the cached service, whatever context they pass.
 */
package com.valvato;

import android.content.Context;

import com.valvato.api.AwardApi;
import com.valvato.api.CommonAPI;
import com.valvato.api.ShareAPI;

public class ApiService {
    /**
     * Each field is volatile, so a thread that skips the lock still sees a fully constructed
     * instance.
     */
    private static volatile CommonAPI SINGLETON = null;
    private static volatile LogAPI LOG_SINGLETON = null;
    private static volatile PushAPI PUSH_SINGLETON = null;
    private static volatile UploadAPI UPLOAD_SINGLETON = null;
    private static volatile AdMobAPI AD_SINGLETON = null;
    private static volatile AwardApi AWARD_SINGLETON = null;

    private static volatile ShareAPI SHARE_SINGLETON= null;

    private ApiService() {
    }

    public static CommonAPI getService(Context context) {
        if (SINGLETON == null) {
            // Locking on the interface's Class object gives each service its own lock, so first
            // calls for different services do not block each other.
            synchronized (CommonAPI.class) {
                if (SINGLETON == null) {
                    // The application context is cached instead of the caller's context, so the
                    // service does not keep a short-lived context such as an activity.
                    SINGLETON = new CleanRetrofit(context.getApplicationContext()).getService();
                }
            }
        }
        return SINGLETON;
    }

    public static ShareAPI getShareService(Context context) {
        if (SHARE_SINGLETON == null) {
            synchronized (ShareAPI.class) {
                if (SHARE_SINGLETON == null) {
                    SHARE_SINGLETON = new CleanRetrofit(context.getApplicationContext()).getShareService();
                }
            }
        }
        return SHARE_SINGLETON;
    }
    public static LogAPI getLogService(Context context) {
        if (LOG_SINGLETON == null) {
            synchronized (LogAPI.class) {
                if (LOG_SINGLETON == null) {
                    LOG_SINGLETON = new CleanRetrofit(context.getApplicationContext()).getLogService();
                }
            }
        }
        return LOG_SINGLETON;
    }

    public static PushAPI getPushService(Context context) {
        if (PUSH_SINGLETON == null) {
            synchronized (PushAPI.class) {
                if (PUSH_SINGLETON == null) {
                    PUSH_SINGLETON = new CleanRetrofit(context.getApplicationContext()).getPushService();
                }
            }
        }
        return PUSH_SINGLETON;
    }

    public static UploadAPI getUploadService(Context context) {
        if (UPLOAD_SINGLETON == null) {
            synchronized (UploadAPI.class) {
                if (UPLOAD_SINGLETON == null) {
                    UPLOAD_SINGLETON = new CleanRetrofit(context.getApplicationContext()).getUploadService();
                }
            }
        }
        return UPLOAD_SINGLETON;
    }
    public static AdMobAPI getADService(Context context) {
        if (AD_SINGLETON == null) {
            synchronized (AdMobAPI.class) {
                if (AD_SINGLETON == null) {
                    // Each getter creates its own CleanRetrofit, so the services do not share that
                    // object.
                    AD_SINGLETON = new CleanRetrofit(context.getApplicationContext()).getAdService();
                }
            }
        }
        return AD_SINGLETON;
    }

    public static AwardApi getAwardService(Context context) {
        if (AWARD_SINGLETON == null) {
            synchronized (AwardApi.class) {
                if (AWARD_SINGLETON == null) {
                    AWARD_SINGLETON = new CleanRetrofit(context.getApplicationContext()).getAwardService();
                }
            }
        }
        return AWARD_SINGLETON;
    }
}
