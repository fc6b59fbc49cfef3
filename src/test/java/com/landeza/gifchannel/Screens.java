package com.landeza.gifchannel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevio.common.StandIn;
import com.valvato.ApiService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** What these tests share: the stand-in server with clients of this test's app, and finding views. */
public final class Screens {
    private Screens() {
    }

    /**
     * The stand-in server's address. ApiService's clients read the user's id from the
     * application they were built with, and every test has a new one: they are built anew.
     */
    public static String standIn() throws Exception {
        String url = StandIn.url();
        for (Field f : ApiService.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        return url;
    }

    /** The view under root showing exactly text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
