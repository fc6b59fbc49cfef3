/*
 * Prepares the whole process before any activity runs. It fills the shared static Constant fields:
 * paths, version, channel, package name, action strings from resources and server addresses. It
 * also seeds two preferences and starts analytics, keep-alive, Firebase, Facebook and push
 * registration. It stores itself in a static field for getInstance and lazily builds a single
 * Google Analytics tracker. Later callbacks reapply the locale on configuration changes and pass
 * memory pressure on to the image loader.
 */
package com.ixrovo;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.LocaleHelper;
import com.valvato.Constant;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.ixrovo.keeplivepro.TraceServiceImpl;
import com.ixrovo.keeplivepro.KeepLiveConfig;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends MultiDexApplication {
    private Tracker tracker;
    private static MyApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that classes in secondary dex files can be loaded before
        // onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Downloads go under the app's cache directory, while videos go under external storage.
        Constant.DOWNLOAD_PATH = getCacheDir().getPath() + "/RozDhan/";
        Constant.VIDEO_DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/RozDhan/video/";
        Constant.APP_VER = "1.0.8";
        Constant.PUB_CHANEL = "1000";
        Constant.APP_NAME = "RozDhan";
        Constant.PKNAME = getPackageName();
        Constant.VIDEO_COMMENTS = true;
        // These strings come from resources, so each build's resources can supply its own values.
        Constant.APP_FILEPROVIDER=getResources().getString(R.string.APP_FILEPROVIDER);
        Constant.ACTION_MAIN=getString(R.string.ACTION_MAIN);
        Constant.ACTION_VIDEO=getString(R.string.ACTION_VIDEO);
        Constant.ACTION_SEND=getString(R.string.ACTION_SEND);
        Constant.ACTION_CAMERA_PHOTO=getString(R.string.ACTION_CAMERA_PHOTO);
        Constant.ACTION_CAMERA_VIDEO=getString(R.string.ACTION_CAMERA_VIDEO);
        Constant.ACTION_FEEDBACK=getString(R.string.ACTION_FEEDBACK);
        // Server addresses are set before the SDKs below start and before any later code reads
        // Constant.
        initServerUrls();
        // Writes "1" only when the value is missing or empty, so an existing choice is kept.
        if (TextUtils.isEmpty(SharedPrefUtil.getString(getApplicationContext(), Constant.AWARD_SHOW_TYPE, ""))) {
            SharedPrefUtil.saveString(getApplicationContext(), Constant.AWARD_SHOW_TYPE, "1");
        }
        // A stored 0 means "never recorded", so the first launch's time is saved once and then
        // kept.
        if (SharedPrefUtil.getLong(this, "firstopentime", 0) == 0) {
            SharedPrefUtil.saveLong(this, "firstopentime", System.currentTimeMillis());
        }
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        // getInstance returns null until onCreate reaches this assignment.
        instance = this;
        startKeepAlive();
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        initPush();
    }

    private void initPush() {
        PushServiceFactory.init(this);
        // The registration result is only logged. A failure does not stop startup.
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("ALi_Receiver", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("ALi_Receiver", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    public void startKeepAlive() {
        // Passes the keep-live setup the application context and the service class it should run.
        KeepLiveConfig.initialize(getApplicationContext(), TraceServiceImpl.class, 180000);
    }

    private void initServerUrls() {
        // One setting, the system property content.server (e.g. the stand-in server's
        // http://127.0.0.1:PORT/), points every server address Constant names at that server,
        // the quiz service's and the web pages' too.
        String server = System.getProperty("content.server");
        // When the property is set, the version check below is skipped by the early return. Page
        // addresses are built by appending a path directly to H5_HOST, so for "S/" WITHDRAW
        // becomes "S/withdraw", and the value needs its trailing slash.
        if (!TextUtils.isEmpty(server)) {
            Constant.BASE_URL = Constant.LOG_URL = Constant.PUSH_URL = Constant.AD_URL = server;
            Constant.AWARD_URL = Constant.SHARE_URL = Constant.SHARE_INVITE_CODE = server;
            Constant.BASE_URL_TEST = Constant.LOG_URL_TEST = Constant.PUSH_URL_TEST = Constant.AD_URL_TEST = Constant.AWARD_URL_TEST = server;
            Constant.QUIZ_URL = Constant.SHARE_INVITECODE_URL = Constant.H5_HOST = server;
            Constant.SHARE_URL_LONG = server + "ugcshare/";
            Constant.MAIN_LOGIN_SUCCESS = Constant.H5_HOST + "loginSuccess";
            Constant.MAIN_TASKCENTER = Constant.H5_HOST + "taskCenter";
            Constant.WITHDRAW = Constant.H5_HOST + "withdraw";
            Constant.EXCHANGERECORD = Constant.H5_HOST + "exchangeRecord";
            Constant.MAIN_INVITECODE = Constant.H5_HOST + "addInviteCode";
            Constant.MAIN_ACCOUNT = Constant.H5_HOST + "income";
            Constant.ADD_CODE_SUCCESS = Constant.H5_HOST + "addCodeSuccess";
            Constant.ADD_CODE_SUCCESS_GP = Constant.H5_HOST + "addCodeSuccessGP";
            Constant.ME_FAQ = Constant.H5_HOST + "faq";
            Constant.ME_INVITEFRIEND = Constant.H5_HOST + "inviteFriends";
            return;
        }
        try {
            if (getPackageManager().getPackageInfo(getPackageName().toString(), 0).versionName.endsWith(".111")) {
                Constant.BASE_URL = "http://testapi.content.vendor.example/";
                Constant.LOG_URL = "http://stat.metrics.example/";
                Constant.PUSH_URL = "http://testapi.content.vendor.example/";
                Constant.AD_URL = "http://testapi.content.vendor.example/";
                Constant.AWARD_URL = "https://testapi.award.vendor.example/";
                Constant.SHARE_INVITE_CODE = "http://testshare.vendor.example/";
            } else {
                Constant.BASE_URL = "http://api.content.vendor.example/v30/";
                Constant.LOG_URL = "http://stat.metrics.example/";
                Constant.PUSH_URL = "http://ps.vendor.example/v30/";
                Constant.AD_URL = "http://api.content.vendor.example/v30/";
                Constant.AWARD_URL = "https://api.award.vendor.example/";
                Constant.SHARE_INVITE_CODE = "http://share.vendor.example/";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Constant.BASE_URL = "http://api.content.vendor.example/v30/";
            Constant.LOG_URL = "http://stat.metrics.example/";
            Constant.PUSH_URL = "http://ps.vendor.example/v30/";
            Constant.AD_URL = "http://api.content.vendor.example/v30/";
            Constant.AWARD_URL = "https://api.award.vendor.example/";
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker. Later calls return the
     * cached one.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calls LocaleHelper with the application context on each configuration change.
        LocaleHelper.getLocalizedContext(getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MkitImageLoader.clearMemoryCache(getApplicationContext());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level through unchanged, so the image loader decides how much to
        // release.
        MkitImageLoader.trimMemory(getApplicationContext(), level);
    }
}
