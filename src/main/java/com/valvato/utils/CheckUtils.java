package com.valvato.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * The ids the requests carry: a temporary id made once per install, the user's uid (the
 * temporary id until a login), the pid and the device id.
 */
public class CheckUtils {

    public static String getTempId(Context context) {
        String tempId = SharedPrefUtil.getString(context, "tempid", "");
        if (tempId.isEmpty()) {
            tempId = "temp" + UUID.randomUUID().toString().replace("-", "");
            SharedPrefUtil.saveString(context, "tempid", tempId);
        }
        return tempId;
    }

    public static String checkUID(Context context) {
        String uid = SharedPrefUtil.getString(context, "uid", "-1");
        return "-1".equals(uid) || uid.isEmpty() ? getTempId(context) : uid;
    }

    public static String getPID(Context context) {
        return SharedPrefUtil.getString(context, "pid", "-1");
    }

    public static String getDID(Context context) {
        return SharedPrefUtil.getString(context, "did", "");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
