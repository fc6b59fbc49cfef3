/*
 * Refreshes the Firebase messaging token and the topic subscriptions on a worker thread, since an
 * IntentService handles one intent at a time. It reads the saved "gcm" topic list, fetches the
 * token, saves it and posts an event. It then unsubscribes each topic subscribed before,
 * subscribes the current list and records the outcome in the "sentTokenToServer" preference. A
 * local "registrationComplete" broadcast is sent whether these steps succeed or not.
 */
package com.ixrovo.push;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.event.Event;
import com.valvato.utils.SharedPrefStrListUtil;
import com.valvato.utils.SharedPrefUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gcm注册服务
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";


    /**
     * Set at the start of each onHandleIntent and read by subscribeTopics, so it must be loaded
     * before that call.
     */
    private List<String> topics;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        topics = SharedPrefStrListUtil.getStrListValue(this, "gcm");

        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            Log.i(TAG, "GCM Registration Token: " + token);

            SharedPrefUtil.saveString(getApplication(), "gcmtoken", token);

            // Posted after the token is saved, so listeners can read it from the "gcmtoken"
            // preference.
            EventBus.getInstance().post(new Event("gcmtoken"));

            onTokenReady(token);

            // Subscribe to topic channels
            subscribeTopics(token);

            // Reached only when no earlier step threw; any exception, including one from a topic
            // call, stores false instead.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * 如果你有发token到自己的服务器的需求，请实现此方法
     *
     * @param token 收到的token
     */
    private void onTokenReady(String token) {
    }

    /**
     * Unsubscribes from the previously stored topics and subscribes to the topics read from the "gcm" list.
     *
     * @param token GCM token
     */
    private void subscribeTopics(String token) throws IOException {
        FirebaseMessaging pubsub = FirebaseMessaging.getInstance();

        // Starts from the list saved by the previous run and adds nine fixed names, so those are
        // unsubscribed even if they were never saved.
        List<String> preEntrances = SharedPrefStrListUtil.getStrListValue(getApplicationContext(), "fcm_topics");
        preEntrances.add("RozDhan" + "_0");
        preEntrances.add("RozDhan" + "_1");
        preEntrances.add("RozDhan" + "_2");
        preEntrances.add("RozDhan" + "_3");
        preEntrances.add("RozDhan" + "_n_0");
        preEntrances.add("RozDhan" + "_n_1");
        preEntrances.add("RozDhan" + "_n_2");
        preEntrances.add("RozDhan" + "_n_3");
        preEntrances.add("pub_ch_1000");

        for (String topic : preEntrances) {
            pubsub.unsubscribeFromTopic("/topics/" + topic);
        }
        List<String> newEntrances = new ArrayList<>();

        for (String topic : topics) {
            String label = "";
            String packName = this.getPackageName();
            try {
                PackageInfo info = this.getPackageManager().getPackageInfo(packName, 0);
                String versionName = info.versionName;
                // A version name ending in ".111" prefixes every topic with "test_"; for example,
                // topic "news" becomes "test_news".
                if (versionName.endsWith(".111")){
                    label = "test_";
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "initgcm: null version");
            }
            newEntrances.add(label+topic);
            Log.i("wtfsub",label+topic);
            pubsub.subscribeToTopic("/topics/" + label+topic);
        }
        // Saving the names as subscribed, prefix included, lets the next run unsubscribe exactly
        // these.
        SharedPrefStrListUtil.putStrListValue(getApplicationContext(), "fcm_topics", newEntrances);
    }

}
