package com.lanlevio.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanlevio.common.R;
import com.lanlevio.common.util.ToastUtil;

/**
 * Hears Wi-Fi and connectivity changes and asks the user to check the network when no connection
 * is left.
 */
public class NetBroadCastReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastUtil.showToast(context, R.string.check_net);
        }
    }
}
