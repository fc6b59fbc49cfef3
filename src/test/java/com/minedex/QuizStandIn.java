package com.minedex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlevio.common.StandIn;
import com.minedex.http.MillionaireService;
import com.valvato.Constant;
import com.valvato.utils.SharedPrefUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The stand-in server for the quiz tests, with the quiz service and every content URL pointed at
 * it, and the quiz's process-wide state (AppState, the cached quiz client) back at its start.
 */
public final class QuizStandIn {
    public final StandIn standIn;

    private QuizStandIn(StandIn standIn) {
        this.standIn = standIn;
    }

    /** A server whose show starts showDelaySec seconds from now. */
    public static QuizStandIn start(int showDelaySec) throws Exception {
        System.setProperty("standin.quizDelaySec", String.valueOf(showDelaySec));
        StandIn s;
        try {
            s = StandIn.start();
        } finally {
            System.clearProperty("standin.quizDelaySec");
        }
        Constant.QUIZ_URL = s.server.url();
        Field f = MillionaireService.class.getDeclaredField("SINGLETON");
        f.setAccessible(true);
        f.set(null, null);
        AppState.selectedIndex = -1;
        AppState.sessionKey = null;
        AppState.sessionStartTime = 0;
        AppState.nickname = null;
        AppState.avatarUrl = null;
        AppState.lastSyncTime = 0;
        AppState.retryCount = 0;
        return new QuizStandIn(s);
    }

    public void stop() {
        standIn.stop();
    }

    /** A new player on the server, named; returns its uid. */
    public String player(String name) throws Exception {
        String did = "dev-" + name;
        String uid = json(standIn.call("POST", "user/areg", null, null, "did=" + did)).get("uid").getAsString();
        standIn.call("POST", "user/login", null, null, "uid=" + uid + "&did=" + did + "&relatedacc=+91" + uid.hashCode() + "&utype=3&username=" + name);
        return uid;
    }

    /** The app as that player, logged in by phone. */
    public static void login(Context context, String uid) {
        SharedPrefUtil.saveString(context, "uid", uid);
        SharedPrefUtil.saveString(context, "did", "dev-" + uid);
        SharedPrefUtil.saveString(context, "utype", "3");
    }

    /** A quiz call as the given player, straight to the server. */
    public JsonObject quiz(String uid, String path) throws Exception {
        return json(standIn.call("GET", "mkhq/" + path + (path.contains("?") ? "&" : "?") + "uid=" + uid, null, null, null));
    }

    public static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /** Runs the main looper with its clock kept in step with the wall clock until the condition holds. */
    public static void until(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long last = System.currentTimeMillis();
        long end = last + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** Runs the main looper in step with the wall clock for ms milliseconds. */
    public static void run(long ms) throws Exception {
        final long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() >= end, ms + 1000);
    }
}
