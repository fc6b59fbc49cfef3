/*
 * Holds static fields that any code in the process can read or reassign.
 */
package com.lanlevio.common;

import java.util.ArrayList;

public class AppGlobals {

    public static boolean ready = false;
    public static ArrayList<String> names = new ArrayList<>();
    public static com.lanlevio.common.config.ImageConfig config;
}
