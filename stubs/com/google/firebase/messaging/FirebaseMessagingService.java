// Stand-in for com.google.firebase.messaging.FirebaseMessagingService. The served firebase-messaging
// (24.x) and firebase-iid (21.x) are built on AndroidX, which clashes with this build's support
// library 28, and hold no FirebaseInstanceIdService; older versions are not served. The push service
// itself can't be reached here. The host delivers a message by starting the service with an Intent
// whose extras are the message's data (startService, or Robolectric's buildService(cls, intent)
// .create().startCommand(0, 1)); the message is handled on the calling thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Handles one delivered message; by default hands it to onMessageReceived. */
    public void handleIntent(Intent intent) {
        onMessageReceived(new RemoteMessage(intent.getExtras()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
