/*
 * Starts RegistrationIntentService each time Firebase reports a new instance ID token, so the
 * token and topic subscriptions are refreshed.
 */
package com.ixrovo.push;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        startService(new Intent(this, RegistrationIntentService.class));
    }
}
