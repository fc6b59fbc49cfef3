package com.ixrovo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixrovo.AppRun;
import com.ixrovo.R;
import com.ixrovo.keeplivepro.TraceServiceImpl;
import com.ixrovo.videofragment.VideoDetailActivity;
import com.landeza.gifchannel.UgcDetailActivity;
import com.lanlevio.common.StandIn;
import com.valvato.utils.SharedPrefStrListUtil;
import com.valvato.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages as the push service hands them to the app, and the token registration. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", standin.StandIn.url());
    }

    /**
     * Gives each test a new device id and drops the cached API clients and DAO session, so
     * receipts and stored state from one test do not carry into the next.
     */
    @Before
    public void newPhone() throws Exception {
        AppRun.newPhone();
    }

    /**
     * In these tests, order is the notification id that is later looked up, and tid is the key of
     * the server receipt. atype picks the screen a tap opens: "0" an article, "9" a video and "3"
     * a picture post. A lang of "0" is shown on this device and "1" is not.
     */
    private static Intent message(String order, String tid, String atype, String lang) {
        Intent m = new Intent("com.google.firebase.MESSAGING_EVENT");
        m.putExtra("title", "Monsoon reaches the coast two days early");
        m.putExtra("order", order);
        m.putExtra("tids", tid);
        m.putExtra("img", StandIn.url() + "media/pic1_src.png");
        m.putExtra("atype", atype);
        m.putExtra("lang", lang);
        m.putExtra("sourceId", "2");
        // Set one minute before now, in epoch milliseconds as a string.
        m.putExtra("planTime", String.valueOf(System.currentTimeMillis() - 60_000));
        return m;
    }

    /**
     * Runs onCreate and then onStartCommand with flags 0 and start id 1. The message is the start
     * intent, as the system would pass it on delivery.
     */
    private static void deliver(Intent message) {
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    /**
     * Returns the server's record as raw JSON text. Tests match substrings such as "\"count\":1"
     * rather than parsing it.
     */
    private static String receipts(String tid) throws Exception {
        return StandIn.call("GET", "standin/pushes?tid=" + tid, null, null, null);
    }

    @Test
    public void aMessageBecomesANotificationWhoseTapOpensTheArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Order "7" means the notification is looked up under id 7.
        deliver(message("7", "n1", "0", "0"));

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
        assertNotNull(shown);
        // The count becomes 1 only after the app reports the message to the server, so the test
        // waits for it.
        AppRun.waitFor(() -> receipts("n1").contains("\"count\":1"));
        // getSavedIntent unwraps the intent held by the notification's PendingIntent.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("n1", tap.getStringExtra("extra_uuid"));

        final PushActivity article = AppRun.open(PushActivity.class, tap);
        // The article is loaded through loadDataWithBaseURL, so the test waits until the first
        // such call is recorded.
        AppRun.waitFor(() -> shadowOf(article.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(article.webView).getLastLoadDataWithBaseURL().data.contains("Monsoon reaches the coast two days early"));

        // A resource whose certificate fails is not loaded, whichever button of the notice is tapped.
        assertEquals(Arrays.asList("cancel"), AppRun.sslErrorAnswers(article.webView));
    }

    @Test
    public void onlyTheReadersLanguageWithPushOnIsShownAVideoOpensItsDetailAndAHeartbeatOnlyWakesKeepAlive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // Language "1" is not this reader's language, so no notification is posted under id 8.
        deliver(message("8", "n5", "0", "1"));
        assertNull(shadowOf(notifications).getNotification(8));

        deliver(message("9", "p8", "9", "0"));
        Intent video = shadowOf(shadowOf(notifications).getNotification(9).contentIntent).getSavedIntent();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("detailpush", video.getStringExtra("comefrom"));

        // With the push switch off, nothing is shown, but the receipt still records apushon as
        // "0".
        SharedPrefUtil.saveBoolean(app, "pushswitch", false);
        deliver(message("10", "n2", "0", "0"));
        assertNull(shadowOf(notifications).getNotification(10));
        AppRun.waitFor(() -> receipts("n2").contains("\"apushon\":\"0\""));

        // The queue is cleared so the loop below sees only the services started by the message
        // with order 1024.
        shadowOf(app).clearStartedServices();
        deliver(message("1024", "n3", "0", "0"));
        // Of the messages with orders 8, 9, 10 and 1024, only order 9 posted a notification, so
        // the count stays at 1.
        assertEquals(1, shadowOf(notifications).size());
        boolean woken = false;
        // Drains the queue of started services, because other services may be started alongside
        // the keep-alive one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            woken |= i.getComponent() != null && TraceServiceImpl.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(woken);
        // A count of 0 means no display of this message was reported.
        assertTrue(receipts("n3").contains("\"count\":0"));
    }

    @Test
    public void aPicturePostsPushOpensItWithItsPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deliver(message("11", "p1", "3", "0"));
        Intent tap = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11).contentIntent).getSavedIntent();
        assertEquals(UgcDetailActivity.class.getName(), tap.getComponent().getClassName());

        // The push carries only the post's id: its two pictures come from the server.
        final UgcDetailActivity post = AppRun.open(UgcDetailActivity.class, tap);
        // The view id is used as it is spelled in the layout.
        final RecyclerView pictures = (RecyclerView) post.findViewById(R.id.image_recyclervview);
        // The adapter is set only once the server's answer arrives.
        AppRun.waitFor(() -> pictures.getAdapter() != null);
        assertEquals(2, pictures.getAdapter().getItemCount());
    }

    @Test
    public void aNewTokenIsStoredAndTheStoredTopicsAreSubscribed() {
        Application app = RuntimeEnvironment.getApplication();
        // The topics are stored under "gcm". The registration run is expected to copy them to
        // "fcm_topics".
        SharedPrefStrListUtil.putStrListValue(app, "gcm", new ArrayList<>(Arrays.asList("pub_ch_1000", "news_0")));
        // Cleared so that the next started service is the one the token change requests.
        shadowOf(app).clearStartedServices();
        // The push service tells the app that its token changed.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        // onHandleIntent is called directly on the created service, on this thread, so its results
        // can be checked right after it returns.
        Robolectric.buildService(RegistrationIntentService.class, registration).create().get().onHandleIntent(registration);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SharedPrefUtil.getString(app, "gcmtoken", ""));
        assertEquals(Arrays.asList("pub_ch_1000", "news_0"), SharedPrefStrListUtil.getStrListValue(app, "fcm_topics"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));

        // A test build (version name ending in .111) keeps to its own topics.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.0.0.111";
        // This is the same run with the version name changed: each stored topic is expected to get
        // a "test_" prefix.
        Robolectric.buildService(RegistrationIntentService.class, registration).create().get().onHandleIntent(registration);
        assertEquals(Arrays.asList("test_pub_ch_1000", "test_news_0"), SharedPrefStrListUtil.getStrListValue(app, "fcm_topics"));
    }
}
