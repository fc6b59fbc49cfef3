/*
 * Process-wide mutable static fields shared across the app for session, list selection, retry
 * count and profile details.
 */
package com.minedex;

public class AppState {

    public static String sessionKey;
    public static long sessionStartTime;
    public static int selectedIndex = -1;

    public static int retryCount = 0;

    public static String nickname;
    public static String avatarUrl;
    public static long lastSyncTime;

}
