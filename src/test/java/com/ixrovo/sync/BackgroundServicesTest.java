/*
 * Tests the background pieces without any screen: the sync service and its adapter, the keep-alive
 * service a sync starts, and the alarm receiver. Started services are read one by one from the
 * application shadow's queue. The alarm's effect is read from the log output Robolectric captures.
 */
package com.ixrovo.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.ixrovo.AlarmReceiver;
import com.ixrovo.AppRun;
import com.ixrovo.keeplivepro.TraceServiceImpl;
import com.valvato.utils.SharedPrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", standin.StandIn.url());
    }

    @Test
    public void aSyncStartsTheKeepAliveServiceWhichTicksUntilDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        SyncService syncService = Robolectric.buildService(SyncService.class).create().get();
        // A sync-adapter bind has to return a binder, or the system could not run the adapter.
        assertNotNull(syncService.onBind(new Intent("android.content.SyncAdapter")));

        // Runs the sync as the system would, with a made-up account and authority and a null
        // provider client.
        new SyncAdapter(app, true).onPerformSync(new Account("me", "standin"), new Bundle(), "standin", null, new SyncResult());
        Intent started = startedKeepAlive(app);
        assertNotNull(started);

        // Starting the service is expected to subscribe TraceServiceImpl.subscription; destroying
        // it must unsubscribe.
        ServiceController<TraceServiceImpl> keepAlive = Robolectric.buildService(TraceServiceImpl.class, started).create().startCommand(0, 1);
        assertFalse(TraceServiceImpl.subscription.isUnsubscribed());
        keepAlive.destroy();
        assertTrue(TraceServiceImpl.subscription.isUnsubscribed());
    }

    @Test
    public void withTheLiveSwitchOffASyncStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefUtil.saveBoolean(app, "liveswitch", false);
        // With the live switch off, even a cancelled sync starts no keep-alive service.
        new SyncAdapter(app, true).onSyncCanceled();
        assertNull(startedKeepAlive(app));
    }

    /** The keep-alive service among those started (the SDKs start others of their own). */
    private static Intent startedKeepAlive(Application app) {
        // Each call takes intents off the queue, so a second call sees only services started after
        // the first.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && TraceServiceImpl.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void theAlarmLogsItsEvent() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        // Runs the broadcast delivery that was queued on the main looper.
        AppRun.pass(0);
        boolean logged = false;
        // The alarm counts as handled when a log line with tag "FirebaseAnalytics" mentions
        // event_by_alarm.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged |= item.msg.contains("event_by_alarm");
        }
        assertTrue(logged);
    }
}
