package com.lanlevio.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * What the share and download menus of a video need: the screen and progress dialog that share
 * flows use, and the video address plus the values the download log calls send (cid as logType,
 * item id as logKey, strategy id as logId, atype as logValue, source id as logSource).
 */
public class ShareInfo2 {
    public Activity activity;
    public Context context;
    public String title;
    public Dialog dialog;
    public String uid;
    public String packageName;

    public String videoUrl;
    public int logType;
    public String logKey;
    public int logId;
    public String logValue;
    public int logSource;

    public ShareInfo2(Context context, String uuid, String atype, int sourceId, String playUrl, String strategyId, String cid) {
        this.context = context;
        this.logKey = uuid;
        this.logValue = atype;
        this.logSource = sourceId;
        this.videoUrl = playUrl;
        this.logId = toInt(strategyId);
        this.logType = toInt(cid);
    }

    public ShareInfo2(Activity activity, Context context, String uuid, String content, String atype, int sourceId, Dialog dialog,
                      String playUrl, String uid, String packageName, String strategyId, String cid) {
        this(context, uuid, atype, sourceId, playUrl, strategyId, cid);
        this.activity = activity;
        this.title = content;
        this.dialog = dialog;
        this.uid = uid;
        this.packageName = packageName;
    }

    /** Ids arrive as text; one that is missing or not a number is sent as 0. */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
