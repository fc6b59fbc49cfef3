/*
 * Turns every sync callback from the framework into a keep-alive trigger. Whether a sync runs or
 * is cancelled, it reports a "ka-syn" event and, unless the "liveswitch" preference is false,
 * starts TraceServiceImpl. No data is synced, and the account, authority, provider and result
 * arguments are never read.
 */
package com.ixrovo.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.lanlevio.common.util.KeepAliveReporter;
import com.valvato.utils.SharedPrefUtil;
import com.ixrovo.keeplivepro.TraceServiceImpl;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    /**
     * Held for the callbacks that start the service; SyncService builds the adapter with the
     * application context, so no activity is kept alive by it.
     */
    private Context      context;
    private ContentResolver contentResolver;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        contentResolver = context.getContentResolver();
        this.context = context;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        startTraceService(context);
    }

    @Override
    public void onSyncCanceled(Thread thread) {
        startTraceService(context);
    }

    @Override
    public void onSyncCanceled() {
        startTraceService(context);
    }

    // reports the sync wake-up and restarts the keep-alive service if enabled
    private void startTraceService(Context context) {
        // The event is reported before the switch is checked, so it is logged even when starting
        // the service is turned off; a missing preference counts as on.
        KeepAliveReporter.reportEvent(context, "ka-syn", "ka-syn");
        boolean liveswitch = SharedPrefUtil.getBoolean(context, "liveswitch", true);
        if (liveswitch) {
            context.startService(new Intent(context, TraceServiceImpl.class));
        }
    }
}
