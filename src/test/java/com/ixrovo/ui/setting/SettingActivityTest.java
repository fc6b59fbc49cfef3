/*
 * Exercises SettingActivity in Robolectric: language choice, cache clearing, the update offer and
 * its download, logout and the privacy link. Each test seeds shared preferences, builds the
 * activity with Robolectric.buildActivity, clicks through with Fresh.click, then checks views,
 * toasts, preferences and the server at StandIn.url(). A screen opened for a result is built from
 * the intent the setting screen started, and its outcome is handed back with receiveResult,
 * because Robolectric does not return results between activities by itself. Work that finishes off
 * the main thread is waited for with StandIn.await, and work posted to the UI with the main
 * looper's idle.
 */
package com.ixrovo.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrovo.R;
import com.ixrovo.ui.Fresh;
import com.lanlevio.common.PrivacyActivity;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.update.DownloadApkService;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.greenbean.User;
import com.valvato.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/** SettingActivity and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The application context; preferences written through it are the ones the activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    /**
     * Runs before each test; the tests seed their own preferences after it.
     */
    @Before
    public void setUp() throws Exception {
        Fresh.device();
    }


    /**
     * Reads a TextView's text by id; throws ClassCastException if the view is another type and
     * NullPointerException if the id is absent.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewLanguageChosenOnItsScreenIsStoredAndShown() throws Exception {
        // Stored as code "en", the language is shown on the setting screen by its own name,
        // English.
        SharedPrefUtil.saveString(context, "language", "en");
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals("English", text(setting.get(), R.id.tv_lang));

        Fresh.click(setting.get().findViewById(R.id.setting_lang));
        // The language row opens LangChooseActivity for a result; this intent is reused to build
        // that screen and later to return its result.
        Intent choose = shadowOf(setting.get()).getNextStartedActivityForResult().intent;
        LangChooseActivity lang = Robolectric.buildActivity(LangChooseActivity.class, choose).setup().get();
        // Choosing hi and then Done stores "hi" and finishes with RESULT_OK.
        Fresh.click(lang.findViewById(R.id.rb_hi));
        Fresh.click(lang.findViewById(R.id.tv_done));
        // Virtual time runs 200 ms ahead on the main looper so that work Done posted with a delay
        // has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(lang.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lang).getResultCode());
        assertEquals("hi", SharedPrefUtil.getString(context, "language", ""));

        // The result is handed back here; null data is enough, since the new label follows the
        // stored preference.
        shadowOf(setting.get()).receiveResult(choose, Activity.RESULT_OK, null);
        // Runs what the result posted, after which the label shows Hindi in its own script.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("हिन्दी", text(setting.get(), R.id.tv_lang));
    }

    @Test
    public void choosingTheSameLanguageAgainCancels() {
        // The stored language is ta; picking en and then ta again leaves the choice where it
        // started.
        SharedPrefUtil.saveString(context, "language", "ta");
        LangChooseActivity lang = Robolectric.buildActivity(LangChooseActivity.class).setup().get();
        Fresh.click(lang.findViewById(R.id.rb_en));
        Fresh.click(lang.findViewById(R.id.rb_ta));
        Fresh.click(lang.findViewById(R.id.tv_done));
        // An unchanged choice finishes with RESULT_CANCELED and leaves the preference as it was.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lang).getResultCode());
        assertEquals("ta", SharedPrefUtil.getString(context, "language", ""));
    }

    @Test
    public void clearingTheCacheAsksFirst() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The cache is cleared only after the dialog's positive button, not on the row click
        // itself.
        Fresh.click(setting.findViewById(R.id.setting_clear_cache));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Fresh.click(dialog.findViewById(R.id.tv_common_dialog_positive));
        // "0KB" is how an empty cache is shown.
        assertEquals("0KB", text(setting, R.id.tv_cache));
        assertEquals(context.getString(R.string.clear_up), ShadowToast.getTextOfLatestToast());
        // The dialog closes itself once the cache is cleared.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void anOfferedUpdateIsDownloadedWhenAccepted() throws Exception {
        // show_update_dot true makes the version row show its dot when the screen opens.
        SharedPrefUtil.saveBoolean(context, "show_update_dot", true);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.view_update_dot).getVisibility());

        Fresh.click(setting.findViewById(R.id.setting_check_version));
        // The dot hides on the click itself, before the server answers.
        assertEquals(View.GONE, setting.findViewById(R.id.view_update_dot).getVisibility());
        // The offer dialog appears only once the version check comes back, so the test waits for a
        // dialog that is showing.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        // The description text as the server sends it.
        assertEquals("Faster feed and fixes", ((TextView) offer.findViewById(R.id.tv_update_desc)).getText().toString());

        Fresh.click(offer.findViewById(R.id.tv_update_now));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Skips any other service started before the download one, including intents that have no
        // component.
        while (download.getComponent() == null || !DownloadApkService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The URL comes from the server's answer, so only its path end is checked.
        assertTrue(download.getStringExtra("url").endsWith("/media/update.apk"));
        // apk_name is the saved file's name without its extension; update-3.0.1 is stored as
        // update-3.0.1.apk, as the install URI below shows.
        assertEquals("update-3.0.1", download.getStringExtra("apk_name"));
        // The server's record, filtered by from=2 and this device's stored did, must count exactly
        // one upgrade.
        StandIn.await(() -> StandIn.call("GET", "standin/upgrades?from=2&did=" + SharedPrefUtil.getString(context, "did", ""), null, null, null).contains("\"count\":1"));

        // The download, through FileDownloader's service bound in place (a phone runs it in its own
        // process); the APK goes to the installer through the app's FileProvider.
        FileDownloadService downloader = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Binding to SeparateProcessService now returns this in-process service's binder, so
        // FileDownloader talks to it directly.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, FileDownloadService.SeparateProcessService.class), downloader.onBind(new Intent()));
        // Registers block counts for "/" so storage queries on that path return nonzero figures.
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000);
        // Runs the download service on the captured intent, with flags 0 and start id 1.
        Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
        // peekNextStartedActivity leaves the installer intent queued, so the next line can take
        // it.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file is offered through the FileProvider under its downloads path: apk_name
        // update-3.0.1 becomes downloads/update-3.0.1.apk.
        assertEquals("content://" + Constant.APP_FILEPROVIDER + "/downloads/update-3.0.1.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void logoutStoresTheSignedOutUser() throws Exception {
        // Seeds a logged-in user of utype "5", the Google type, with invite code AB12.
        SharedPrefUtil.saveString(context, Constant.USER_UTYPE, "5");
        SharedPrefUtil.saveString(context, Constant.LOGIN_STATE, "1");
        SharedPrefUtil.saveString(context, Constant.USER_INVITECODE, "AB12");
        final List<String> tags = new ArrayList<>();
        // Collects event tags so the logout event can be found; unsubscribed once the screen has
        // finished.
        Subscription s = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                tags.add(event.getTag());
            }
        });
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Fresh.click(setting.findViewById(R.id.tv_logout));
        // The logout button hides on the click itself.
        assertEquals(View.GONE, setting.findViewById(R.id.tv_logout).getVisibility());

        // Waits for the screen to finish before checking its result.
        StandIn.await(() -> setting.isFinishing());
        s.unsubscribe();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(tags.contains(Constant.LOGIN_OUT));
        // LOGIN_STATE "0" marks a logged-out user.
        assertEquals("0", SharedPrefUtil.getString(context, Constant.LOGIN_STATE, ""));
        // The default "x" shows the invite code was saved as empty rather than removed.
        assertEquals("", SharedPrefUtil.getString(context, Constant.USER_INVITECODE, "x"));
        // Asks the server for the user with id "0"; its uid must be the one stored, so logout
        // stored the server's guest uid.
        User guest = ApiService.getService(context).getUserInfo("0").toBlocking().first();
        assertEquals(guest.uid, SharedPrefUtil.getString(context, Constant.USER_UID, ""));
        // utype "0" is the signed-out type.
        assertEquals("0", SharedPrefUtil.getString(context, Constant.USER_UTYPE, ""));
    }

    @Test
    public void privacyOpensThePolicy() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no login state seeded, the logout button stays hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.tv_logout).getVisibility());
        Fresh.click(setting.findViewById(R.id.tv_privacy));
        assertEquals(PrivacyActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
