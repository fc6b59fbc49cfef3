// Stand-in for com.google.firebase.FirebaseApp. The served firebase-common (19.x and later) needs
// AndroidX and play-services-basement 17, which clash with this build's support library 28 and
// basement 15, so initializeApp as the app calls it runs here: one default app per process,
// holding the application context.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }
}
