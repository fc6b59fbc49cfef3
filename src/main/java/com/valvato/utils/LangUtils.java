package com.valvato.utils;

/**
 * The language code the servers take for the content language the user chose (LangActivity,
 * LangChooseActivity): "1" Hindi, "2" Marathi, "3" Tamil, "0" English and until a choice.
 */
public class LangUtils {
    public static String getLang(android.content.Context context) {
        switch (SharedPrefUtil.getString(context, "language", "")) {
            case "hi":
                return "1";
            case "mr":
                return "2";
            case "ta":
                return "3";
            default:
                return "0";
        }
    }
}
