package com.ixrovo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.ixrovo.ui.entrance.EntranceActivity;
import com.valvato.ApiService;
import com.valvato.DBhelper;
import com.valvato.utils.SharedPrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs the app in Robolectric as a phone would: its screens, their time, pictures of them. */
public final class AppRun {
    private AppRun() {
    }

    /**
     * Each test is a phone of its own, also to the shared stand-in server: the DAO session and the
     * API clients (which keep the context, hence the ids, of the app that built them) of an
     * earlier test are dropped, and the device gets an id of its own. It has no Google Play
     * services, so no advertising id service binds (Robolectric would connect a null binder).
     * Run before and after.
     */
    public static void newPhone() throws Exception {
        DBhelper.daoSession = null;
        for (Field f : ApiService.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** Lets the main thread run until the condition holds (the clock stands still meanwhile). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Moves the main thread's clock on, running what falls due. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the screen an activity asked for, as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Makes the content providers the merged manifest declares, as a phone does when the app's
     * process starts (Robolectric makes none): the SDKs' init providers among them. The phone has
     * granted the app the network, a permission it only has to ask for.
     */
    @SuppressWarnings("unchecked")
    public static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(p.name)).create(p);
        }
    }

    /**
     * A later start (language chosen before): from the launcher through the splash, which stores
     * the channels, to the main screen with its home feed loaded.
     */
    public static MainActivity startToMain() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        startProviders();
        SharedPrefUtil.saveBoolean(app, "first_install", false);
        SharedPrefUtil.saveString(app, "language", "en");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        EntranceActivity splash = open(EntranceActivity.class, launch);
        waitFor(() -> DBhelper.getDaoSession(app).getChannelItemDao().count() > 0);
        pass(2000);
        MainActivity main = open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        waitFor(() -> homeList(main) != null && homeList(main).getAdapter().getItemCount() > 0);
        pass(1000);
        return main;
    }

    /** The article list of the home tab's channel on show, once it is built. */
    public static RecyclerView homeList(Activity main) {
        // Looked up inside the home tab: the videos tab's lists use the same view id.
        View home = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            home = f instanceof HomeFragment ? f.getView() : home;
        }
        RecyclerView list = home == null ? null : (RecyclerView) home.findViewById(R.id.recyclerview);
        return list == null || list.getAdapter() == null ? null : list;
    }

    /** Draws the activity's window as it stands into target/screens/NAME.png. */
    public static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What the page's client answers a certificate error with, once its notice's positive button is tapped. */
    public static List<String> sslErrorAnswers(WebView page) {
        final List<String> answers = new ArrayList<>();
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override public void proceed() { answers.add("proceed"); }
            @Override public void cancel() { answers.add("cancel"); }
        }, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(0);
        return answers;
    }
}
