package com.ixrovo.ui;

import com.lanlevio.common.StandIn;
import com.valvato.ApiService;
import com.valvato.DBhelper;
import com.valvato.utils.SharedPrefUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.UUID;

/**
 * Starts a test on the shared stand-in server as a new device. ApiService's clients and DBhelper's
 * session are dropped first: each test has its own application, and they would keep reading the
 * previous one's preferences and database.
 */
public final class Fresh {
    private Fresh() {
    }

    public static void device() throws Exception {
        StandIn.url();
        for (Field f : ApiService.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        DBhelper.daoSession = null;
        SharedPrefUtil.saveString(RuntimeEnvironment.getApplication(), "did", "dev-" + UUID.randomUUID());
    }
}
