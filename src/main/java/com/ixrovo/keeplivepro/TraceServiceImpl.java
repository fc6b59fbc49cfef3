package com.ixrovo.keeplivepro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lanlevio.common.util.KeepAliveReporter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The keep-alive service. While it runs, a timer wakes every KeepLiveConfig interval (three minutes
 * unless set) and reports a "ka-" event, which KeepAliveReporter counts for its daily reports but
 * does not send. subscription is null or unsubscribed while no timer runs.
 */
public class TraceServiceImpl extends Service {
    private static final long DEFAULT_INTERVAL = 180000;

    public static Subscription subscription;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (subscription == null || subscription.isUnsubscribed()) {
            final Context context = getApplicationContext();
            long interval = KeepLiveConfig.intervalMillis > 0 ? KeepLiveConfig.intervalMillis : DEFAULT_INTERVAL;
            subscription = Observable.interval(interval, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long tick) {
                    KeepAliveReporter.reportEvent(context, "ka-trace", "ka-trace");
                }
            });
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
