// Stand-in for Alibaba Cloud push's com.alibaba.sdk.android.push.CommonCallback, which no registry
// here serves: the result callback of a push-service call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
