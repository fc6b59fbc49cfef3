// Stand-in for Alibaba Cloud push's com.alibaba.sdk.android.push.noonesdk.PushServiceFactory, which
// no registry here serves. Alibaba's push channel can't be reached here: init takes the context,
// and register answers at once through the callback that no channel is available.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public final class PushServiceFactory {
    private static Context appContext;

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            if (appContext == null) {
                callback.onFailed("-1", "push service not initialized");
            } else {
                callback.onFailed("-2", "no push channel here");
            }
        }
    };

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
