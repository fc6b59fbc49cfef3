/*
 * Stores a list under key as key_size plus key_0, key_1 and so on; writing a shorter list first
 * clears the surplus old entries.
 */
package com.valvato.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings kept in the preferences as a size and one entry per index.
 */
public class SharedPrefStrListUtil {

    public static void putStrListValue(Context context, String key, List<String> list) {
        int old = SharedPrefUtil.getInt(context, key + "_size", 0);
        for (int i = list.size(); i < old; i++) {
            // Saving null through putString removes the entry, so shrinking a list from 5 to 3
            // clears key_3 and key_4.
            SharedPrefUtil.saveString(context, key + "_" + i, null);
        }
        SharedPrefUtil.saveInt(context, key + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            SharedPrefUtil.saveString(context, key + "_" + i, list.get(i));
        }
    }

    public static List<String> getStrListValue(Context context, String key) {
        List<String> list = new ArrayList<>();
        int size = SharedPrefUtil.getInt(context, key + "_size", 0);
        for (int i = 0; i < size; i++) {
            // A missing entry reads as an empty string, so the result always holds key_size
            // elements.
            list.add(SharedPrefUtil.getString(context, key + "_" + i, ""));
        }
        return list;
    }
}
