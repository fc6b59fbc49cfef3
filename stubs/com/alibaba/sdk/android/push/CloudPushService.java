// Stand-in for Alibaba Cloud push's com.alibaba.sdk.android.push.CloudPushService, which no
// registry here serves: the push channel the app registers with.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);
}
