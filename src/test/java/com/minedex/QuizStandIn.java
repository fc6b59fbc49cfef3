package com.minedex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minedex.http.MillionaireService;
import com.valvato.ApiService;
import com.valvato.utils.SharedPrefUtil;

import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.ContentServer;

/**
 * A fresh stand-in server for each quiz test, since a show runs on the clock of the server that
 * holds it: it takes the shared one's place (standin.StandIn.restart), at the address the app's
 * setting names, until stop() puts a fresh shared one back. The quiz's process-wide state
 * (AppState, the cached clients) starts afresh.
 */
public final class QuizStandIn {
    public final ContentServer server;

    private QuizStandIn(ContentServer server) {
        this.server = server;
    }

    /** A server whose show starts showDelaySec seconds from now. */
    public static QuizStandIn start(int showDelaySec) throws Exception {
        System.setProperty("standin.quizDelaySec", String.valueOf(showDelaySec));
        ContentServer s;
        try {
            s = standin.StandIn.restart();
        } finally {
            System.clearProperty("standin.quizDelaySec");
        }
        newClients();
        // Animations (the question's countdown) then run on the looper's clock, which until()
        // keeps in step with the server's.
        ShadowChoreographer.setPaused(true);
        AppState.selectedIndex = -1;
        AppState.sessionKey = null;
        AppState.sessionStartTime = 0;
        AppState.nickname = null;
        AppState.avatarUrl = null;
        AppState.lastSyncTime = 0;
        AppState.retryCount = 0;
        return new QuizStandIn(s);
    }

    public void stop() throws Exception {
        standin.StandIn.restart();
        newClients();
    }

    private static void newClients() throws Exception {
        // Both keep the clients they build first, made with the app in force then.
        for (Class<?> c : new Class<?>[]{ApiService.class, MillionaireService.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** A request straight to the server, outside the app; body (form) only for POST. */
    public String call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** A new player on the server, named; returns its uid. */
    public String player(String name) throws Exception {
        String did = "dev-" + name;
        String uid = json(call("POST", "user/areg", "did=" + did)).get("uid").getAsString();
        call("POST", "user/login", "uid=" + uid + "&did=" + did + "&relatedacc=+91" + uid.hashCode() + "&utype=3&username=" + name);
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
        return json(call("GET", "mkhq/" + path + (path.contains("?") ? "&" : "?") + "uid=" + uid, null));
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
