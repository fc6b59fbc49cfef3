/*
 * Hosts one SyncAdapter kept in a static field and shared by every instance of the service, and
 * returns that adapter's binder when the framework binds. onBind relies on onCreate having already
 * filled the field.
 */
package com.ixrovo.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class SyncService extends Service {
    private static SyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Locking on the class makes the null check and the creation one step, so only one adapter
        // is ever built.
        synchronized (SyncService.class) {
            if (null == syncAdapter) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
