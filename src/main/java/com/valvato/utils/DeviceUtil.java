/*
 * Gathers facts about the phone for requests and logs: a hashed device id, the screen size in
 * pixels, the model, the Android release, the maker, the app version name and the first
 * non-loopback IPv4 address. Each method reads the platform afresh on every call and keeps no
 * state, and the lookups that can fail fall back to an empty string.
 */
package com.valvato.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the requests and logs say of the phone.
 */
public class DeviceUtil {

    /** A device id: the Android id, or the model and a time when there is none. */
    public static String getDeviceInfo(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            // The fallback includes the current time, so on a phone without an Android id two
            // calls give two different ids.
            id = Build.MODEL + System.currentTimeMillis();
        }
        // Hashing gives a 32-character lower-case hex string in both cases.
        return StringUtil.MD5Encode(id);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVendor(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getIp(Context context) {
        try {
            // Interfaces and addresses are walked in the order the system lists them; the first
            // IPv4 address that isn't loopback wins, whichever interface carries it.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when there is no such address or when the lookup threw, for example because the
        // system gave no interface list.
        return "";
    }
}
