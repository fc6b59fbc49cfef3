/*
 * Checks the rewards web screen end to end: the screen loads a bundled HTML asset into its
 * WebView. The test acts as the page's script by calling the Java bridge object directly, and the
 * screen's answers to the page appear as javascript: URLs it loads. Server calls go through the
 * app's own Retrofit clients, with ShadowRetrofitPlatform and the retrofit2 package configured for
 * Robolectric. A user is signed in before any screen opens, and each page is marked finished
 * before the test waits on it.
 */
package com.ixrovo.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.ixrovo.AppRun;
import com.ixrovo.R;
import com.ixrovo.web.utils.AwardWebJS2Java;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.greenbean.User;
import com.valvato.utils.DeviceUtil;
import com.valvato.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import hostshadows.ShadowRetrofitPlatform;
import standin.StandIn;

/**
 * The rewards pages: the page (HTML of the app) asks through its bridge, the screen asks the
 * stand-in server and fills the page through its JavaScript functions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class, instrumentedPackages = "retrofit2")
public class AwardWebActivityTest {

    @BeforeClass
    public static void pointAtStandIn() {
        // Set once for the class, before any screen or client is built in a test.
        System.setProperty("content.server", StandIn.url());
    }

    /**
     * Runs around every test, including after one that fails.
     */
    @Before
    @After
    public void newPhone() throws Exception {
        AppRun.newPhone();
    }

    /** A signed-in user on a phone of its own, made through the app's own clients. */
    private static void signIn(Application app) throws Exception {
        // Order matters. The device id is saved first, a guest user is fetched with "0" and its
        // uid stored, and only then is the reward account registered as Asha. toBlocking().first()
        // makes each call finish before the next starts.
        SharedPrefUtil.saveString(app, "did", DeviceUtil.getDeviceInfo(app));
        User guest = ApiService.getService(app).getUserInfo("0").toBlocking().first();
        SharedPrefUtil.saveString(app, Constant.USER_UID, guest.uid);
        ApiService.getAwardService(app).userRegister("Asha", "", "1").toBlocking().first();
    }

    /** Opens the page kind given, as the rewards tab does, and lets it load. */
    private static WebView page(ActivityController<AwardWebActivity> screen, String html) {
        WebView web = (WebView) screen.get().findViewById(R.id.award_web);
        // First confirms the screen chose the asset for the requested kind. onPageFinished is then
        // called by hand because the test WebView loads no page itself, and the waits that follow
        // expect the screen's calls into the page.
        assertEquals("file:///android_asset/awardhtml/" + html, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    private static ActivityController<AwardWebActivity> open(Application app, int type) {
        // The page kind travels as the AWARD_INTENT_TYPE extra; as the assertions below show, 1
        // gives checkIn.html and 5 gives withdraw.html. setup() runs the screen through create,
        // start and resume.
        Intent intent = new Intent(app, AwardWebActivity.class).putExtra(Constant.AWARD_INTENT_TYPE, type);
        return Robolectric.buildActivity(AwardWebActivity.class, intent).setup();
    }

    @Test
    public void checkInOncePerDayThenTheShopRefusesWhatTheCoinsDoNotCover() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        signIn(app);

        ActivityController<AwardWebActivity> checkIn = open(app, 1);
        final WebView web = page(checkIn, "checkIn.html");
        AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:checkInState"));
        // Before the check-in the page is told (0,0,10), and after it (1,1,20), so every argument
        // changes with one check-in.
        assertEquals("javascript:checkInState(0,0,10)", shadowOf(web).getLastLoadedUrl());

        AwardWebJS2Java bridge = (AwardWebJS2Java) shadowOf(web).getJavascriptInterface("javascriptInterface");
        bridge.checkInClicked();
        AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl().equals("javascript:checkInState(1,1,20)"));
        // A successful check-in sets RESULT_OK on the screen for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(checkIn.get()).getResultCode());

        // The server takes one check-in a day: the second is refused.
        ShadowToast.reset();
        bridge.checkInClicked();
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The second check-in of the day is refused by the server, and the screen reports it with
        // this exact toast text.
        assertEquals("नेटवर्क त्रुटी , कृपया फिर से प्रयास करें", ShadowToast.getTextOfLatestToast());

        // The shop lists the server's products; ten coins don't buy the first.
        ActivityController<AwardWebActivity> shop = open(app, 5);
        final WebView shopWeb = page(shop, "withdraw.html");
        AppRun.waitFor(() -> shadowOf(shopWeb).getLastLoadedUrl().startsWith("javascript:fillCardsData"));
        String cards = shadowOf(shopWeb).getLastLoadedUrl();
        // The product list reaches the page in a single fillCardsData call, whose URL must hold
        // both the title and the id r10.
        assertTrue(cards, cards.contains("Recharge 10") && cards.contains("r10"));
        ShadowToast.reset();
        ((AwardWebJS2Java) shadowOf(shopWeb).getJavascriptInterface("javascriptInterface")).clickToBuyProduct("r10");
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Buying r10 without enough coins ends in a toast, checked by its exact text, including
        // the trailing space.
        assertEquals("बैलेंस नहीं है ", ShadowToast.getTextOfLatestToast());

        // Back without a change in the balance tells the caller so.
        ((AwardWebJS2Java) shadowOf(shopWeb).getJavascriptInterface("javascriptInterface")).backButtonClicked();
        // The page's back button finishes the screen, and with nothing bought it reports
        // RESULT_CANCELED.
        assertTrue(shop.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(shop.get()).getResultCode());
    }
}
