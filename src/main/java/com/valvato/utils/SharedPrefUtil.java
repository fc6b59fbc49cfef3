/*
 * Wraps one private preferences file with typed getters and setters. Each call opens the file from
 * the given context, and each setter writes one value in its own edit with apply(), so the value
 * is visible at once and reaches the disk later. saveAllLong writes a whole map in a single edit
 * instead.
 */
package com.valvato.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's one preferences file: every key the screens save and read.
 */
public class SharedPrefUtil {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        // The platform caches the file by name, so opening it again on every call stays cheap.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // A null value removes the key rather than storing null.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // Reading a key that was saved under another type throws ClassCastException, so each key
        // must keep one type.
        return sp(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return sp(context).getFloat(key, defValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Saves a whole map in one commit, each value under the type it has.
     */
    public static void saveAllLong(Context context, Map<String, Object> map) {
        SharedPreferences.Editor editor = sp(context).edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            // Integer and Long stay distinct: 5 is stored as an int, but 5L is stored as a long
            // and has to be read back with getLong.
            if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else {
                // Any other object, such as a Double 1.5, is stored as its toString() text "1.5";
                // a null value removes the key.
                editor.putString(entry.getKey(), value == null ? null : value.toString());
            }
        }
        // A single apply() for all entries, so readers in the app see either none of the new
        // values or all of them.
        editor.apply();
    }
}
