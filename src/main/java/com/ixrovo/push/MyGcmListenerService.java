/*
 * Handles incoming push messages by overriding handleIntent. It copies the message extras into
 * instance fields, fills in defaults, reports receipt to the server and starts the keep-alive
 * service. Then, if the user's switches, the language, atype and plan time allow it, it posts a
 * text notification and an image notification. The fields are per-message state shared with the
 * helper methods, so handleIntent must assign them before reportPushReceived, buildPushIntent or
 * trackPushEvent read them. An order of "1024" takes a separate path that only logs an event and
 * starts the keep-alive service.
 */
package com.ixrovo.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.lanlevio.common.util.KeepAliveReporter;
import com.lanlevio.common.util.EventTracker;
import com.valvato.ApiService;
import com.valvato.utils.DeviceUtil;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.landeza.gifchannel.UgcDetailActivity;
import com.landeza.gifchannel.UgcShowDetailActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.minedex.ui.MillionaireActivity;
import com.ixrovo.MyApplication;
import com.ixrovo.R;
import com.ixrovo.keeplivepro.TraceServiceImpl;
import com.ixrovo.keeplivepro.KeepLiveConfig;
import com.ixrovo.videofragment.VideoDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyGcmListenerService extends FirebaseMessagingService {


    /**
     * Per-message values copied from the intent extras by handleIntent; each new message
     * overwrites them, and the helper methods read these fields instead of taking parameters.
     */
    private String title, pushOrder, pushUuid, imageUrl;
    private String atype;
    private String sourceId;

    private String lang;

    /**
     * Sent to the server as "1" or "0"; reportPushReceived recomputes it from the system
     * notification setting on every report.
     */
    private String notifyEnabled = "1";
    /**
     * Mirrors the "pushswitch" preference as "1" or "0"; handleIntent sets it before
     * reportPushReceived sends it.
     */
    private String pushSwitch = "1";
    /**
     * Epoch milliseconds compared with System.currentTimeMillis; it is 0 when the extra is missing
     * or empty, and 0 routes the message to the error event.
     */
    private long planTime;
    private String route;

    public MyGcmListenerService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Defaults to true, so pushes are shown until the user turns the switch off.
        boolean shouldShowPush = SharedPrefUtil.getBoolean(this, "pushswitch", true);

        Bundle data = intent.getExtras();
        title = data.getString("title");
        pushOrder = data.getString("order");
        pushUuid = data.getString("tids");
        imageUrl = data.getString("img");
        atype = data.getString("atype");
        route = data.getString("sroute");
        sourceId = data.getString("sourceId");
        lang = data.getString("lang");
        String planTimeStr = data.getString("planTime");
        // An empty or missing planTime becomes "0" so the parse below yields 0.
        if (TextUtils.isEmpty(planTimeStr)) {
            planTimeStr = "0";
        }
        planTime = Long.parseLong(planTimeStr);

        Log.i("MyGcmListenerService", "title:" + title + " order:" + pushOrder +
                " tid:" + pushUuid + " img:" + imageUrl + " atype:" + atype + " sroute:" + route +
                " sourceId:" + sourceId + " lang:" + lang + " planTime:"+planTime);

        // These defaults keep atype, lang and pushOrder non-null, which the switch on atype in
        // buildPushIntent and the Integer.parseInt calls on the order rely on.
        if (TextUtils.isEmpty(atype)) {
            atype = "0";
        }

        // Must be set before reportPushReceived, which sends pushSwitch with the report.
        if (!shouldShowPush) {
            pushSwitch = "0";
        } else {
            pushSwitch = "1";
        }
        if (TextUtils.isEmpty(lang)) {
            lang = "0";
        }
        // With this default a message without "order" is later posted under notification id 1.
        if (TextUtils.isEmpty(pushOrder)) pushOrder = "1";

        if ("1024".equals(pushOrder)) {//心跳push
            EventTracker.logEvent2(this, "event_by_gcmheartbeat");
            startKeepAlive(this, "autop");
        } else {
            EventTracker.logEvent2(this, "event_push_receive");
            // 上报服务器收到推送
            reportPushReceived(this);
            // Every non-heartbeat message, valid or not, is reported and starts the keep-alive
            // service before the field checks.
            startKeepAlive(this, "ka-p-dd");
            // A missing title or img extra, or a planTime of 0, only logs an error event and shows
            // nothing; for example, a payload with no planTime ends here.
            if (title == null || pushOrder == null || imageUrl == null || planTime == 0) {
                EventTracker.logEvent2(this, "event_by_push_error");
            } else {
                if (shouldShowPush) {
                    trackPushEvent(this);
                    // A second, string-valued "noti" preference must also equal "1" (its default)
                    // before anything is shown.
                    boolean showNoti = SharedPrefUtil.getString(this, "noti", "1").
                            equals("1");
                    if (showNoti) {
                        //显示本语言的推送
                        boolean futurePlan = planTime - System.currentTimeMillis() > 0;
                        if (!TextUtils.isEmpty(pushUuid)) {
                            // The lang extra must equal the device language from LangUtils
                            // exactly, and atype "1" is never displayed.
                            if (!futurePlan && TextUtils.equals(lang, LangUtils.getLang(this))) {
                                if (!TextUtils.equals(atype,"1")) {
                                    // Both calls use the order as notification id, so the image
                                    // notification, posted after its download, replaces the text
                                    // one.
                                    showTextNotification(this, title, pushOrder);
                                    showImageNotification(this, title, imageUrl, pushOrder);
                                }

                            }
                        }
                        // A planTime still in the future shows the pair of notifications here
                        // instead, under the same uuid, atype and language checks.
                        if (futurePlan && !TextUtils.isEmpty(pushUuid) && !TextUtils.equals(atype, "1")
                                && TextUtils.equals(lang, LangUtils.getLang(this))) {
                            showTextNotification(this, title, pushOrder);
                            showImageNotification(this, title, imageUrl, pushOrder);
                        }
                    }
                }
            }
        }
    }

    /**
     * The callback only logs on success and ignores failure, so a failed report never affects
     * whether notifications are shown.
     */
    private void reportPushReceived(Context context) {
        // Read on every call, so a change in the system setting shows up in the next report.
        boolean notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!notificationsEnabled) {
            notifyEnabled = "0";
        } else {
            notifyEnabled = "1";
        }
        // enqueue runs the request asynchronously, so handleIntent continues without waiting for
        // the reply.
        ApiService.getPushService(context).
                getPushRec(pushUuid, "0", atype, sourceId, notifyEnabled, pushSwitch, DeviceUtil.getModel(), DeviceUtil.getSystemVersion(), pushOrder)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.i("pushrec", "xxx");
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }

    /**
     * Downloads the image on the calling thread before building the notification, so it appears
     * only after the fetch finishes or fails.
     */
    private void showImageNotification(Context context, String title, String imageUrl, String order) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The bundled icon is the fallback when the download throws or the stream does not decode
        // to a bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_push);
        InputStream in = null;
        try {
            in = new URL(imageUrl).openConnection().getInputStream();
            Bitmap downloaded = BitmapFactory.decodeStream(in);
            if (downloaded != null) {
                bitmap = downloaded;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the connection stream is released on both success and failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        Notification notification = new Notification();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.mipmap.ic_push;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_noti);
        views.setImageViewBitmap(R.id.image, bitmap);
        views.setTextViewText(R.id.title, title);
        // imageVideo is shown only for atype 5, 6, 8 and 9
        if (!TextUtils.equals(atype, "5") && !TextUtils.equals(atype, "6") && !TextUtils.equals(atype, "8")
                && !TextUtils.equals(atype, "9")) {
            views.setViewVisibility(R.id.imageVideo, View.GONE);
        } else {
            views.setViewVisibility(R.id.imageVideo, View.VISIBLE);
        }
        notification.contentView = views;
        // Notification.priority exists only from API level 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_MAX;
        }
        Intent intent = buildPushIntent(context);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Launch flags depend on how many activities the top task holds
        try {
            // Asks for at most one task, the one on top.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks.size() > 0) {
                // Zero activities or an empty task list start a fresh task with CLEAR_TASK,
                // exactly one uses CLEAR_TOP, and two or more leave the intent with no flags.
                if (runningTasks.get(0).numActivities == 0) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else if (runningTasks.get(0).numActivities == 1) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        } catch (Exception e) {
            // If the task query throws, the same flags as for an empty task are used.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // The order is both request code and notification id; with FLAG_UPDATE_CURRENT, a later
        // push with the same order updates this PendingIntent's extras and replaces the
        // notification, while different orders stay separate.
        notification.contentIntent = PendingIntent.getActivity(context, Integer.parseInt(order), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager.notify(Integer.parseInt(order), notification);
    }

    /**
     * Same as showImageNotification but with a title-only layout and no download, so it is posted
     * at once.
     */
    private void showTextNotification(Context context, String title, String order) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.mipmap.ic_push;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_noti_pre);
        views.setTextViewText(R.id.title, title);
        notification.contentView = views;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_MAX;
        }
        // Launch flags are chosen the same way as in showImageNotification.
        Intent intent = buildPushIntent(context);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Launch flags depend on how many activities the top task holds
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks.size() > 0) {
                if (runningTasks.get(0).numActivities == 0) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else if (runningTasks.get(0).numActivities == 1) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        } catch (Exception e) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        notification.contentIntent = PendingIntent.getActivity(context, Integer.parseInt(order), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager.notify(Integer.parseInt(order), notification);
    }

    /**
     * Builds the tap intent from the current fields; atype must be non-null for the switch, which
     * handleIntent ensures by defaulting it to "0".
     */
    private Intent buildPushIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("from", "GCM");
        intent.putExtra("comefrom", "detailpush");
        intent.putExtra("extra_uuid", pushUuid);
        intent.putExtra("uuid", pushUuid);
        intent.putExtra("atype", atype);
        // sourceId falls back to 0 when it is missing or not a number; for example, "42" gives 42
        // and "abc" gives 0.
        int sourceIdValue = 0;
        try {
            sourceIdValue = Integer.valueOf(sourceId);
        } catch (NumberFormatException e) {
        }
        intent.putExtra("sourceId", sourceIdValue);
        // 按atype选择打开的页面
        switch (atype) {
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
                intent.setClass(context, UgcDetailActivity.class);
                break;
            case "8":
                intent.setClass(context, UgcShowDetailActivity.class);
                break;
            case "9":
                intent.setClass(context, VideoDetailActivity.class);
                break;
            case "1000":
                intent.setClass(context, MillionaireActivity.class);
                break;
            case "0":
            case "2":
            default:
                intent.setClass(context, PushActivity.class);
                break;
        }
        return intent;
    }

    /**
     * Initializes the keep-alive config when no subscription is active and the "liveswitch"
     * preference allows it, then reports and starts TraceServiceImpl on every call.
     */
    private void startKeepAlive(Context context, String from) {
        // True when TraceServiceImpl.subscription is null or already unsubscribed.
        boolean isTraceServiceRunning = TraceServiceImpl.subscription == null ||
                TraceServiceImpl.subscription.isUnsubscribed();
        if (isTraceServiceRunning && SharedPrefUtil.getBoolean(context,
                "liveswitch", true)) {
            // The initialized flag keeps initialize from running more than once.
            if (!KeepLiveConfig.initialized) {
                KeepLiveConfig.initialize(MyApplication.getInstance(),
                        TraceServiceImpl.class, 180000);
            }
        }

        // The event name is fixed; only the from tag tells the heartbeat path apart from a normal
        // push.
        KeepAliveReporter.reportEvent(context, "ka-p-dd", from);
        context.startService(new Intent(context, TraceServiceImpl.class));
    }

    /**
     * Classifies the push for analytics using the uuid, atype and language tests that handleIntent
     * uses for display, checked in that order; for example, an empty uuid reports "gcm push uuid
     * is null" even when atype is "1".
     */
    private void trackPushEvent(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(pushUuid)) {
            if (TextUtils.equals(atype, "1")) {
                map.put("gcm_push", "atype is 1");
            } else if (!TextUtils.equals(lang, LangUtils.getLang(context))) {
                map.put("gcm_push", "lang error");
            } else {
                map.put("gcm_push", "gcm push received");
            }
        } else {
            map.put("gcm_push", "gcm push uuid is null");
        }
        MobclickAgent.onEvent(context, "push", map);
    }
}
