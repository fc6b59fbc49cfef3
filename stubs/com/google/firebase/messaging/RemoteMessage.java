// Stand-in for com.google.firebase.messaging.RemoteMessage (see FirebaseMessagingService here): one
// delivered message, holding the extras it came with.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }
}
