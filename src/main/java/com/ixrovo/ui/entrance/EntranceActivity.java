/*
 * Runs the launch screen. On creation it records the advertising ID once and makes sure a device
 * ID exists. It then either shows a cached launch ad or starts a background refresh of the ad
 * cache, and schedules a delayed jump to the language screen on first install or to the main
 * screen otherwise. Channel, global and user requests run alongside; their subscribers write to
 * shared preferences and the local database, and the user ones can close the activity once the
 * delay has passed. splashDelay links the ad to the jump, so prepareAds must run before
 * scheduleNextScreen reads it.
 */
package com.ixrovo.ui.entrance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.AdJsonBuilder;
import com.lanlevio.common.util.CacheUtils;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.util.KeepAliveReporter;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.AdConfigBean;
import com.valvato.AdIDUtils;
import com.valvato.AdMobBean;
import com.valvato.ApiService;
import com.valvato.api.CommonAPI;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.AdMobBeanItem;
import com.valvato.greenbean.AdMobBeanItemDao;
import com.valvato.greenbean.ChannelItem;
import com.valvato.greenbean.ChannelItemDao;
import com.valvato.greenbean.HolgaItemDao;
import com.valvato.greenbean.User;
import com.valvato.nomalbean.BaseBean;
import com.valvato.nomalbean.ChannelBean;
import com.valvato.nomalbean.ChannelConfig;
import com.valvato.nomalbean.ChannelData;
import com.valvato.nomalbean.GlobalConfig;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.DeviceUtil;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.solvivo.admob.mkitmoblib.AdManager;
import com.solvivo.admob.mkitmoblib.SplashMobView;
import com.solvivo.admob.mkitmoblib.utils.RxFileUtils;
import com.solvivo.admob.mkitmoblib.utils.RxUtils;
import com.ixrovo.MainActivity;
import com.ixrovo.MyApplication;
import com.ixrovo.R;
import com.ixrovo.ui.lang.LangActivity;
import com.umeng.analytics.MobclickAgent;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.Property;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class EntranceActivity extends BaseActivity {
    /**
     * Set in scheduleNextScreen; the user-info subscriber compares the time elapsed since then
     * with splashDelay to tell whether the delayed jump has already run.
     */
    private long startTime;
    /**
     * True once a real uid is stored or the user request has ended. The delayed runnables finish
     * this activity only when it is set; otherwise the subscriber finishes it later.
     */
    private boolean hasUser;
    /**
     * Kept so onDestroy can drop the event bus subscription.
     */
    private Subscription busSubscription;
    private AdJsonBuilder adLogger;
    private AdManager adManager;
    /**
     * Milliseconds before the delayed jump. showSplashAd replaces it with the ad's show time in
     * seconds times 1000, so "4" gives 4000.
     */
    private long splashDelay = 2000;
    /**
     * Set by the double back press. openMainActivity and the language-screen runnable check it, so
     * pending jumps open nothing after the user has exited.
     */
    private boolean finishing;
    /**
     * Starting at 0 means the first back press always shows the toast, because now minus 0 is far
     * above 2000.
     */
    private long lastBackPressTime = 0;

    @BindView(R.id.skip_text)
    TextView skip_text;

    @BindView(R.id.ad_text)
    TextView ad_text;

    @BindView(R.id.mobview)
    SplashMobView splashMobView;

    private Context context;

    /**
     * Created on the main thread, so handleMessage runs there. It receives the advertising ID from
     * the lookup thread in onCreate and stores it unless it equals the "-1" default that marks it
     * as not yet recorded.
     */
    private Handler adIdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!msg.obj.equals("-1")) {
                    SharedPrefUtil.saveString(EntranceActivity.this, Constant.ADID_LOCAL_KEY, msg.obj.toString());
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.EntranceTheme);
        super.onCreate(savedInstanceState);
        context = this;
        //记录下google的id
        boolean z = TextUtils.equals(SharedPrefUtil.getString(this, Constant.ADID_LOCAL_KEY, "-1"), "-1");
        if (z) {
            // The lookup runs on its own thread and hands its result back through adIdHandler. A
            // failed lookup is only printed, so the stored value stays "-1" and the next launch
            // tries again.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdIDUtils.AdInfo adInfo = AdIDUtils.getAdvertisingIdInfo(MyApplication.getInstance());
                        Message message = new Message();
                        message.obj = adInfo.getId();
                        message.what = 1;
                        adIdHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }


        // prepareAds may lengthen splashDelay when it shows a cached ad, so it has to run before
        // scheduleNextScreen posts its runnables with that delay.
        ensureDeviceId();
        prepareAds();

        scheduleNextScreen();

        fetchChannelConfig();

        String uid = SharedPrefUtil.getString(context, "uid", "-1");
        //记录下首页的tab
        SharedPrefUtil.saveString(getApplicationContext(), "mainpage", "0");
        KeepAliveReporter.reportEvent(getApplicationContext(), "fh", "user_open");
        // A missing uid ("-1") or one equal to the temporary ID both count as no user, which
        // triggers a user-info request whose subscriber later sets hasUser.
        if (!uid.equals("-1") && !uid.equals(CheckUtils.getTempId(context))) {
            hasUser = true;
        } else {
            hasUser = false;
            fetchUserInfo();
        }

        subscribeEvents();
    }

    /**
     * Does not finish this activity; each caller decides whether to finish afterwards.
     */
    private void openMainActivity() {
        if (!finishing) {
            startActivity(new Intent(EntranceActivity.this, MainActivity.class));
        }
    }

    /**
     * Back presses less than 2000 ms apart exit. A press at 10000 shows the toast, one at 11500
     * (1500 ms later) exits, and one at 12500 (2500 ms later) would only show the toast again. The
     * back key is always reported as handled, so the system back action never runs here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 判断是否为回退键
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showToast(context, R.string.one_more_click);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Log.i("state", "backbackback3");
                // The shortcut check and creation happen only on the first exit; "firstin" is then
                // set to false whether or not a shortcut was made.
                if (SharedPrefUtil.getBoolean(getApplicationContext(), "firstin", true)) {
                    if (!isShortcutExists()) {
                        String appname = getResources().getString(R.string.shortcut_name);
                        createShortcut(appname);
                    }
                    SharedPrefUtil.saveBoolean(getApplicationContext(), "firstin", false);
                }
                CacheUtils.deleteDir(new File(getExternalCacheDir(), "video-cache"));
                // Set before finish so delayed jumps that fire afterwards open nothing.
                finishing = true;
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 判断快捷方式是否已经添加
     */
    private boolean isShortcutExists() {
        // Queries the launcher's favorites provider by shortcut title. A null cursor, meaning the
        // provider is missing or unreadable, counts as no shortcut.
        Uri uri = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
        Cursor cursor = getContentResolver().query(
                uri,
                new String[]{"title", "iconResource"},
                "title=?",
                new String[]{getString(R.string.shortcut_name).trim()},
                null);
        boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    private void createShortcut(String appname) {
        //创建快捷方式的intent广播
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 添加快捷名称
        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appname);
        // 设置图标
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.mipmap.icon));
        // 设置意图
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(this, EntranceActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut's target relaunches this activity as the launcher entry point.
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 完成创建
        sendBroadcast(shortcutintent);
    }

    /**
     * 显示缓存广告，如缓存广告已经过期，则先删除
     */
    private void prepareAds() {
        adLogger = new AdJsonBuilder();
        adManager = new AdManager();
        // A refresh is due once the time since the last successful fetch exceeds the stored cache
        // time. With both values still at 0, any current time is greater, so the first launch
        // always refreshes.
        boolean isShouldFetch = System.currentTimeMillis() - SharedPrefUtil.getLong(getApplication(), "lastAdR", 0) > SharedPrefUtil.getLong(getApplication(), "adcachetime", 0);
        if (isShouldFetch) {
            AdMobBeanItemDao adMobBeanItemDao = DBhelper.getDaoSession(getBaseContext()).getAdMobBeanItemDao();
            List<AdMobBeanItem> temp = adMobBeanItemDao.queryBuilder().list();
            List<String> type = new ArrayList<>();
            List<String> location = new ArrayList<>();
            List<String> adids = new ArrayList<>();
            if (temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    type.add(temp.get(i).getAtype());
                    location.add(temp.get(i).getLocation());
                    adids.add(temp.get(i).getAdId() + "");
                }
            }
            // Every stored ad is logged with the same show time "4" before the table is emptied.
            String showTime = "4";
            adLogger.buildAdArray(type, adids, location, showTime);
            // Rows are deleted before the new fetch, so no ad is shown on a launch that refreshes.
            adMobBeanItemDao.deleteAll();
            fetchSplashAds();
        } else {
            showCachedSplash();
        }
    }

    /**
     * Keeps the ad service's launch ads with their pictures and its cache time for the next
     * launches; a fetch that fails leaves the refresh due.
     */
    private void fetchSplashAds() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context app = getApplicationContext();
                    AdConfigBean config = ApiService.getADService(app).getConfig().execute().body();
                    AdMobBean launch = ApiService.getADService(app).AdData(CheckUtils.getDID(app), "0").execute().body();
                    for (AdMobBeanItem ad : launch.adMobBeanItems) {
                        // submit().get() blocks until the picture is downloaded, which is why this
                        // runs on its own thread. Only the first cover of each ad is used.
                        File picture = Glide.with(app).downloadOnly().load(ad.covers.get(0).url).submit().get();
                        // Saved as <adId>.jpg under DOWNLOAD_PATH, the name showCachedSplash
                        // checks for.
                        FileUtils.copyFile(picture.getPath(), Constant.DOWNLOAD_PATH + ad.getAdId() + ".jpg", true);
                    }
                    // The timestamps are written only after the rows and pictures are stored, so
                    // an exception at any earlier step leaves them unchanged.
                    DBhelper.getDaoSession(app).getAdMobBeanItemDao().insertInTx(launch.adMobBeanItems);
                    SharedPrefUtil.saveLong(app, "adcachetime", config.data.cacheTime);
                    SharedPrefUtil.saveLong(app, "lastAdR", System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 显示开屏广告
     */
    private void showCachedSplash() {
        AdMobBeanItemDao adMobBeanItemDao = DBhelper.getDaoSession(getBaseContext()).getAdMobBeanItemDao();
        List<AdMobBeanItem> temp = adMobBeanItemDao.queryBuilder().list();
        // Only the first stored ad is considered on each launch.
        if (temp.size() > 0) {
            Boolean hasfile = RxFileUtils.isFileExists(Constant.DOWNLOAD_PATH + temp.get(0).getAdId() + ".jpg");
            if (hasfile) {
                // If the end time cannot be parsed it stays 0, so the ad counts as expired.
                Long endTime = Long.valueOf(0);
                try {
                    endTime = Long.valueOf(temp.get(0).getEndTime());

                } catch (Exception e) {
                }
                if (endTime > System.currentTimeMillis()) {
                    // This is the only place the layout is set, and showSplashAd is the only place
                    // views are bound. When no ad is shown, splashMobView stays null, which the
                    // delayed runnable checks for.
                    setContentView(R.layout.activity_en);
                    showSplashAd(temp.get(0).getAdId() + ".jpg", temp.get(0).getLandingUrl(), temp.get(0).getAtype() + "", temp.get(0).getAdId() + "", temp.get(0).getLocation(), "0", temp.get(0).getShowTime(), temp.get(0).getActType());
                    // The row is removed whether the ad is shown or expired, so each stored ad is
                    // used at most once. Its picture path is recorded in LASTFILENAME.
                    adMobBeanItemDao.delete(temp.get(0));
                    Constant.LASTFILENAME = Constant.DOWNLOAD_PATH + temp.get(0).getAdId() + ".jpg";

                } else {
                    adMobBeanItemDao.delete(temp.get(0));
                    Constant.LASTFILENAME = Constant.DOWNLOAD_PATH + temp.get(0).getAdId() + ".jpg";
                }
            } else {
                // When the picture file is missing, the row is kept and a show log is sent with
                // flag "1".
                adManager.sendShowLog(getApplication(), "0", adLogger.buildSingleAdArray(temp.get(0).getAtype() + "", temp.get(0).getAdId() + "", temp.get(0).getLocation(), "1"));
            }
        }
    }

    private void showSplashAd(String imagename, String targeturl, String atype, String adid, String location, String webcache, String showTime, String actType) {
        // Binding needs the layout set in showCachedSplash; it fills the three @BindView fields.
        ButterKnife.bind(this);
        splashMobView.loadData(getBaseContext(), imagename, targeturl, atype + "", adid + "", location, webcache, actType);
        // An actType of "-1" hides both the ad label and the skip label.
        if ("-1".equals(actType)) {
            ad_text.setVisibility(View.GONE);
            skip_text.setVisibility(View.GONE);
        } else {
            skip_text.setVisibility(View.VISIBLE);
            ad_text.setVisibility(View.VISIBLE);
        }
        try {
            // If showTime is not a number, the exception is ignored and the previous delay stays.
            this.splashDelay = Integer.valueOf(showTime) * 1000;
        } catch (Exception e) {
        }
        // The countdown on the skip label runs for splashDelay in 1000 ms steps.
        RxUtils.countDown(skip_text, splashDelay, 1000, null, getApplication());
        skip_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers launches where no ad was shown and views were never bound. A view
        // state of 1 moves straight on to the main screen.
        if (splashMobView!=null&&splashMobView.getstate() == 1) {
            openMainActivity();
            finish();
        }

    }

    private void scheduleNextScreen() {
        fetchGlobalConfig();
        // Nothing here writes "first_install", so this branch depends on the flag being cleared
        // elsewhere.
        boolean isFirstInstall = SharedPrefUtil.getBoolean(this, "first_install", true);
        startTime = System.currentTimeMillis();

        if (isFirstInstall) {
            fetchUserInfoForInstall();
            // The delay is read when the runnable is posted, so it already includes any ad show
            // time. The language screen opens even if hasUser is false; in that case the user
            // subscriber finishes this activity later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (finishing) {
                        return;
                    }
                    startActivity(new Intent(EntranceActivity.this, LangActivity.class));
                    if (hasUser) {
                        finish();
                    }
                }
            }, splashDelay);
        } else {
            trimHolgaDb();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This only moves on when there is no ad view or its state is 0; the skip
                    // click and onResume cover the other states.
                    if (splashMobView == null || splashMobView.getstate() == 0) {
                        Log.i("adway", "sss");
                        openMainActivity();
                        if (hasUser) {
                            finish();
                        }
                    }
                }
            }, splashDelay);
        }
    }


    /**
     * 删除过多的caches
     */
    private void trimHolgaDb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HolgaItemDao holgaItemDao = DBhelper.getDaoSession(getApplicationContext()).getHolgaItemDao();
                if (holgaItemDao != null) {
                    // Above 500 rows, the 300 with the lowest Id are deleted, so 650 rows become
                    // 350.
                    if (holgaItemDao.count() > 500) {
                        holgaItemDao.deleteInTx(holgaItemDao.queryBuilder().orderAsc(new Property[]{HolgaItemDao.Properties.Id}).limit(300).list());
                    }
                }
                clearGifCache();
            }
        }).start();
    }


    /**
     * Each subfolder name of the gif cache is read as a millisecond timestamp. Folders older than
     * 24 hours (86,400,000 ms) are deleted.
     */
    private void clearGifCache() {
        if (context.getExternalCacheDir() != null) {
            String root = context.getExternalCacheDir().getAbsolutePath() + File.separator + "gif";
            File rootFile = new File(root);
            if (rootFile.exists()) {
                String[] dirs = rootFile.list();
                if (dirs != null && dirs.length > 0) {
                    for (String dir : dirs) {
                        long time = 0;
                        try {
                            // When a name is not a number, time stays 0, so the age check passes
                            // and that folder is deleted too.
                            time = Long.parseLong(dir);
                        } catch (NumberFormatException e) {
                            Log.e("Entrance", "gif cache dir error");
                        }
                        if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000) {
                            File delFile = new File(root + File.separator + dir);
                            FileUtils.deleteFile(delFile);
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing lets the event bus stop calling into this activity after it is destroyed.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void ensureDeviceId() {
        String did = CheckUtils.getDID(context);
        // A new ID is made only when none is stored. It is saved under "did" and also set in
        // Constant.DID for the running process.
        if (TextUtils.isEmpty(did)) {
            did = DeviceUtil.getDeviceInfo(context);
            SharedPrefUtil.saveString(context, "did", did);
            Constant.DID = did;
        }
    }

    private void fetchUserInfo() {
        CommonAPI service = ApiService.getService(this);
        String lang = LangUtils.getLang(context);
        rx.Observable<User> observable = service.getUserInfo(lang);
        RetrofitManager.getInstance().load(observable, new UserInfoSubscriber(), 804, lifecycleSubject);
    }


    /**
     * An "exit_app" event closes this screen. Errors are passed to an empty action, which does
     * nothing.
     */
    private void subscribeEvents() {
        busSubscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event.getTag().equals("exit_app")) {
                    finish();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    private class UserInfoSubscriber extends DefaultSubscriber<User> {

        @Override
        public void onNext(User obj) {
            saveUser(obj);
        }

        @Override
        public void onResultError(Exception e) {
            // A failed request still counts as finished, so hasUser is set. The activity finishes
            // here only if the delayed jump has already run and skipped finish because hasUser was
            // false.
            hasUser = true;
            if (System.currentTimeMillis() - startTime > splashDelay) {
                finish();
            }
        }

        public void saveUser(User user) {
            if (user != null) {
                // An empty uid leaves the stored one in place. avatar, utype and pid are written
                // as received.
                if (!TextUtils.isEmpty(user.uid)) {
                    SharedPrefUtil.saveString(context, "uid", user.uid);
                }
                SharedPrefUtil.saveString(context, "avatar", user.avatar);
                SharedPrefUtil.saveString(context, "utype", user.utype);
                SharedPrefUtil.saveString(context, "pid", user.pid);
                Constant.DID = SharedPrefUtil.getString(context, "did", "1234567");
                hasUser = true;
            }
            // Runs even for a null user, so a late reply still closes the activity after the
            // delay.
            if (System.currentTimeMillis() - startTime > splashDelay) {
                finish();
            }
        }

    }


    private void fetchUserInfoForInstall() {
        CommonAPI service = ApiService.getService(this);
        // did, aid, version fields and key are sent as null; only language, screen size, model, OS
        // version and vendor carry values.
        String did = null;
        String lang = LangUtils.getLang(context);
        String aid = null;
        String width = "" + DeviceUtil.getWidth(context);
        String height = "" + DeviceUtil.getHeight(context);
        String model = DeviceUtil.getModel();
        String os = DeviceUtil.getSystemVersion();
        String vendor = DeviceUtil.getVendor(context);
        String version_code = null;
        String version_name = null;
        String umeng_key = null;

        Observable<BaseBean> observable = service.setInfo(did, lang, width, height, model, os, vendor, aid, version_code, version_name, umeng_key);
        RetrofitManager.getInstance().load(observable, new BaseSubscriber(), 804, lifecycleSubject);
    }

    private void fetchChannelConfig() {
        Observable<ChannelConfig> observable = ApiService.getService(this).getChannelConfig();
        RetrofitManager.getInstance().load(observable, new ChannelConfigSubscriber(), 804, lifecycleSubject);
    }

    /**
     * Both callbacks are empty, so the reply to the install request is ignored.
     */
    private class BaseSubscriber extends DefaultSubscriber<BaseBean> {

        @Override
        public void onNext(BaseBean obj) {
            onBaseResult(obj);
        }

        @Override
        public void onResultError(Exception e) {
        }

        public void onBaseResult(BaseBean baseBean) {

        }

    }

    private class ChannelConfigSubscriber extends DefaultSubscriber<ChannelConfig> {

        @Override
        public void onNext(ChannelConfig obj) {
            saveChannelConfig(obj);
        }

        @Override
        public void onResultError(Exception e) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("entrance", "failed");
            // Failures are only reported as a "channel" analytics event with entrance=failed.
            MobclickAgent.onEvent(context, "channel", hashMap);
        }

        public void saveChannelConfig(ChannelConfig config) {
            if (config != null) {
                if (config.getStatus() == 200) {
                    if (config.isSucc()) {
                        if (config.getConfigData() != null) {
                            int id = SharedPrefUtil.getInt(getApplicationContext(), "officialId", 0);
                            int officialVersion = SharedPrefUtil.getInt(getApplicationContext(), "officialVersion", 0);
                            int customVersion = SharedPrefUtil.getInt(getApplicationContext(), "customVersion", 0);
                            ChannelConfig.ConfigData configData = config.getConfigData();
                            // The table is rebuilt only when the official ID differs or a version
                            // went up. With a stored officialVersion of 3, a server value of 4
                            // rebuilds, while 3 with the same ID and custom version does nothing.
                            if (id != configData.getOfficialId() || officialVersion < configData.getOfficialVersion() || customVersion < configData.getCustomVersion()) {
                                List<ChannelItem> channels = new ArrayList<>();
                                for (ChannelData channelData : configData.getDataEnglish()) {
                                    addChannels(channelData.getTopChannels(), channelData.getScope(), "en", channels);
                                }
                                for (ChannelData channelData : configData.getDataHindi()) {
                                    addChannels(channelData.getTopChannels(), channelData.getScope(), "hi", channels);
                                }
                                for (ChannelData channelData : configData.getDataMarathi()) {
                                    addChannels(channelData.getTopChannels(), channelData.getScope(), "mr", channels);
                                }
                                for (ChannelData channelData : configData.getDataTamil()) {
                                    addChannels(channelData.getTopChannels(), channelData.getScope(), "ta", channels);
                                }

                                ChannelItemDao channelItemDao = DBhelper.getDaoSession(getApplicationContext()).getChannelItemDao();
                                // The whole table is replaced with the channels of the four
                                // language lists, coded en, hi, mr and ta.
                                channelItemDao.deleteAll();
                                channelItemDao.insertInTx(channels);
                                SharedPrefUtil.saveBoolean(context, "refresh_default_channel", false);
                                SharedPrefUtil.saveInt(getApplicationContext(), "officialId", configData.getOfficialId());
                                SharedPrefUtil.saveInt(getApplicationContext(), "officialVersion", configData.getOfficialVersion());
                                SharedPrefUtil.saveInt(getApplicationContext(), "customVersion", configData.getCustomVersion());

                                Constant.IS_CHANNEL_FETCHED = true;
                                // The new IDs and versions are saved first, so later launches skip
                                // the same config. Then other screens are told to reload channels.
                                EventBus.getInstance().post(new Event("sync_channel_data"));
                            }
                        }
                    }
                }
            }
        }

    }


    private void addChannels(List<ChannelBean> topChannels, int type, String lang, List<ChannelItem> channelList) {
        for (int i = 0; i < topChannels.size(); i++) {
            ChannelItem item = new ChannelItem();
            item.setChannelId("" + topChannels.get(i).getId());
            item.setType(type);
            // Position is the index within this top-channel list, so it restarts at 0 for each
            // ChannelData.
            item.setPosition(i);
            item.setLang(lang);
            item.setShowType(topChannels.get(i).getShowType());
            item.setName(topChannels.get(i).getTitle());
            item.setReadOnly(topChannels.get(i).isReadOnly());
            item.setIcon(topChannels.get(i).getIcon());
            item.setServerRoute(topChannels.get(i).getServerRoute());
            channelList.add(item);
        }
    }

    private void fetchGlobalConfig() {
        String lang = LangUtils.getLang(context);
        CommonAPI apiService = ApiService.getService(context);
        Observable<GlobalConfig> observable = apiService.getGlobalConfig(lang);
        RetrofitManager.getInstance().load(observable, new GlobalConfigSubscriber(), 804, lifecycleSubject);
    }

    private class GlobalConfigSubscriber extends DefaultSubscriber<GlobalConfig> {

        @Override
        public void onNext(GlobalConfig obj) {
            saveGlobalConfig(obj);
        }

        @Override
        protected void onResultError(Exception e) {

        }

        public void saveGlobalConfig(GlobalConfig globalConfig) {
            if (globalConfig != null) {
                // switch_mill is written only when the server sends a value; otherwise the stored
                // one stays. Errors are ignored.
                if (globalConfig.switchMillion != null) {
                    SharedPrefUtil.saveInt(getApplicationContext(), "switch_mill", globalConfig.switchMillion);
                }
            }
        }
    }


}
