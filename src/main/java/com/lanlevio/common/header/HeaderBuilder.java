/*
 * Builds the JSON header bundle sent with requests from stored preferences, the device id and a
 * clock value. A timestamp corrected by a stored offset feeds two signatures, each an MD5 of
 * identity fields, that timestamp and a fixed key, then Base64-encoded. Both go out with the same
 * timestamp, so a receiver holding the key can rebuild them. Missing ids fall back to "-1", and
 * the login and type flags fall back to "0".
 */
package com.lanlevio.common.header;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valvato.Constant;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.valvato.utils.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HeaderBuilder {
    public static String buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        Date date = new Date();
        Log.d("timestampdelta", "intercept: " + SharedPrefUtil.getLong(context, Constant.TIME_DELTA, 0));
        Log.d("localtimestamp", date.getTime() + "");
        // The stored TIME_DELTA shifts the local clock: local 1000 ms with delta 250 gives 1250,
        // and with no stored delta the local time is used unchanged.
        long timeStamp = date.getTime() + SharedPrefUtil.getLong(context, Constant.TIME_DELTA, 0);

        //headers里的token
        String str = SharedPrefUtil.getString(context, Constant.RELATED_ID, "-1") + CheckUtils.getDID(context) + timeStamp + "SIGN_KEY_PLACEHOLDER";
        // The MD5 result string is turned into bytes and Base64-encoded with NO_WRAP, so the value
        // holds no line breaks and fits in one header.
        String aSign = Base64.encodeToString((StringUtil.MD5Encode(str)).getBytes(), Base64.NO_WRAP);
        //对总体请求进行验签
        String rule = SharedPrefUtil.getString(context, Constant.RELATED_ID, "-1") + CheckUtils.getDID(context) + SharedPrefUtil.getString(context, Constant.USER_PID, "-1") + timeStamp + "SIGN_RULE_KEY_PLACEHOLDER";
        String bSign = Base64.encodeToString((StringUtil.MD5Encode(rule)).getBytes(), Base64.NO_WRAP);
        headers.put("Mk-Appname", Constant.APP_NAME);
        headers.put("Mk-Version", Constant.APP_VER);
        headers.put("Mk-Dist-Channel-Id", Constant.PUB_CHANEL);
        headers.put("Mk-Related-Account", SharedPrefUtil.getString(context, Constant.RELATED_ID, "-1"));
        headers.put("Mk-Device-Id", CheckUtils.getDID(context));
        headers.put("Mk-Lang", LangUtils.getLang(context));
        headers.put("Mk-Is-Login", SharedPrefUtil.getString(context, Constant.LOGIN_STATE, "0"));
        headers.put("Mk-Timestamp", timeStamp + "");
        headers.put("Mk-Asign", aSign);
        headers.put("Mk-Asign-Rule", bSign);
        headers.put("Mk-Os", "1");
        headers.put("Mk-User-Id", SharedPrefUtil.getString(context, Constant.USER_UID, "-1"));
        headers.put("Mk-Pid", SharedPrefUtil.getString(context, Constant.USER_PID, "-1"));
        headers.put("inviteCode", SharedPrefUtil.getString(context, Constant.USER_INVITECODE, "0"));
        headers.put("loginType", SharedPrefUtil.getString(context, Constant.USER_UTYPE, "0"));

        // Keys come from a HashMap, so their order in the JSON text is not fixed.
        return JSON.toJSONString(headers);
    }
}
