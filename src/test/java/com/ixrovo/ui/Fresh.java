package com.ixrovo.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lanlevio.common.StandIn;
import com.valvato.ApiService;
import com.valvato.DBhelper;
import com.valvato.utils.SharedPrefUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.UUID;

/**
 * Starts a test on the shared stand-in server as a new device. ApiService's clients and DBhelper's
 * session are dropped first: each test has its own application, and they would keep reading the
 * previous one's preferences and database. ButterKnife's click guard is process-wide: a test that
 * ended right after a click would leave it shut.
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
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        SharedPrefUtil.saveString(RuntimeEnvironment.getApplication(), "did", "dev-" + UUID.randomUUID());
    }

    /** A tap, then a pause long enough for the screens' guards against double taps. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
