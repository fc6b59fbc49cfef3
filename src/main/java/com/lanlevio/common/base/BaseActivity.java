/*
 * An activity base that puts an English-localized context in place and reports lifecycle steps as
 * integer codes on a public subject. The codes are 801 for create, 802 for resume, 803 for pause
 * and 804 for destroy. Each code is emitted before the matching superclass call, so subscribers
 * see it before the framework handles that step.
 */
package com.lanlevio.common.base;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.lanlevio.common.util.LocaleHelper;
import com.lanlevio.common.widget.NetBroadCastReciver;

public class BaseActivity extends FragmentActivity {
    public final rx.subjects.PublishSubject<Integer> lifecycleSubject = rx.subjects.PublishSubject.create();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        lifecycleSubject.onNext(801);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the context LocaleHelper returns for "en" is
        // in place before any resource is loaded.
        super.attachBaseContext(LocaleHelper.wrapLocale(newBase, "en"));
    }

    @Override
    protected void onResume() {
        lifecycleSubject.onNext(802);
        super.onResume();
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(803);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(804);
        super.onDestroy();
    }

    private void setBreoadcast() {
        NetBroadCastReciver netChangeReceiver = new NetBroadCastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//监听wifi的打开与关闭，与wifi的连接无关
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//监听wifi的连接状态即是否连上了一个有效无线路由
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//监听网络连接，包括wifi和移动数据的打开和关闭。
        registerReceiver(netChangeReceiver, filter);
    }
}
