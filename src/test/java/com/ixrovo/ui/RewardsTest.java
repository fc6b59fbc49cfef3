/*
 * Robolectric tests that drive the rewards screens against the server at StandIn.url(), which is
 * set as a system property before the app is built. Each test starts from Fresh.device() with the
 * MillionaireService singleton cleared. It then either shows a fragment in a bare FragmentActivity
 * host or starts the real main screen, and reads the activities launched from there through
 * next(). loggedIn registers a user through the app's API clients and writes the prefs a login
 * leaves, so the screens under test find a logged-in user with an invite code. The QR test renders
 * the code with native graphics and decodes it back with ZXing.
 */
package com.ixrovo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.PhoneNumber;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixrovo.AppRun;
import com.ixrovo.MainActivity;
import com.ixrovo.R;
import com.ixrovo.ui.feedback.FeedBackPostActivity;
import com.ixrovo.ui.setting.SettingActivity;
import com.ixrovo.web.AwardWebActivity;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.google.zxing.activity.CaptureActivity;
import com.lanlevio.common.login.PhoneNumLogin;
import com.minedex.http.MillionaireService;
import com.minedex.ui.web.NewAwardWebActivity;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.greenbean.User;
import com.valvato.greenbean.award.AwardMeUserBean;
import com.valvato.greenbean.award.UserBean;
import com.valvato.utils.SharedPrefUtil;

import java.util.UUID;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The rewards tab's pages, my QR code with the scan of a friend's, and shared links. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    /**
     * The Robolectric application; every pref write and API client in these tests goes through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The activity whose launches next() reads. show() replaces it and the first test sets it to
     * the main activity, so next() only works after one of these has run.
     */
    private FragmentActivity host;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        Fresh.device();
        // Nulls the static SINGLETON so that no MillionaireService instance built in an earlier
        // test carries over into this one.
        ReflectionHelpers.setStaticField(MillionaireService.class, "SINGLETON", null);
    }

    private <F extends Fragment> F show(F fragment) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists when show() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the work the fragment posted to the main looper, such as its first page load,
        // before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** A user of the given device registered through the app's clients, stored as LoginActivity does. */
    private String loggedIn(String device, String name, String utype) {
        // The random UUID suffix makes each call a new device, even with the same prefix, so one
        // test can register two distinct users.
        SharedPrefUtil.saveString(context, "did", device + UUID.randomUUID());
        // The guest lookup runs while uid is "-1". Its uid is stored before userRegister, so
        // registration runs with a guest uid already in place.
        SharedPrefUtil.saveString(context, "uid", "-1");
        User guest = ApiService.getService(context).getUserInfo("0").toBlocking().first();
        SharedPrefUtil.saveString(context, "uid", guest.uid);
        // toBlocking().first() waits for the first emission; a failed request throws out of the
        // test here.
        UserBean.Data data = ApiService.getAwardService(context).userRegister(name, "", utype).toBlocking().first().getData();
        SharedPrefUtil.saveString(context, Constant.LOGIN_STATE, "1");
        SharedPrefUtil.saveString(context, Constant.USER_UTYPE, utype);
        // The invite code is stored and also returned, so a caller can compare it with the screen
        // or scan it as a friend's code.
        SharedPrefUtil.saveString(context, Constant.USER_INVITECODE, data.getInviteCode());
        return data.getInviteCode();
    }

    private Intent next() {
        // getNextStartedActivity removes the oldest recorded launch, so each call consumes one.
        // With none left it returns null, and the callers' getComponent() then throws.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theRewardsTabOpensTheAppScreensItsPageLinksTo() throws Exception {
        MainActivity main = AppRun.startToMain();
        NewAwardFragment rewards = MeTabTest.tab(main, NewAwardFragment.class);
        assertTrue(rewards.getUserVisibleHint());
        // From here on, next() reads the intents started by the main activity.
        host = main;
        WebView web = (WebView) rewards.getView().findViewById(R.id.my_webview);
        assertEquals(StandIn.url(), shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(web, "rozdhan://setting"));
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(web, "rozdhan://club"));
        assertEquals(GroupActivity.class.getName(), next().getComponent().getClassName());
        // The target URL rides inside the url query parameter. Uri.encode keeps its own ? and &
        // from splitting the outer query, and the link arrives decoded in AWARD_INTENT_URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "rozdhan://navigation.push?url=" + Uri.encode(Constant.WITHDRAW)));
        assertEquals(Constant.WITHDRAW, next().getStringExtra(Constant.AWARD_INTENT_URL));
        // An ordinary page link on the server is not intercepted (false), so the WebView loads it
        // itself.
        assertFalse(client.shouldOverrideUrlLoading(web, StandIn.url() + "page/n1"));
    }

    @Test
    public void theInviteCodePageWaitsForABoundPhone() throws Exception {
        loggedIn("dev-f", "Farah", "1");
        NewAwardFragment rewards = show(new NewAwardFragment());
        WebView web = (WebView) rewards.getView().findViewById(R.id.my_webview);
        // The user has no bound phone yet, so inviteCode starts the Account Kit login screen
        // rather than the invite page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "rozdhan://inviteCode");
        assertEquals("com.facebook.accountkit.ui.AccountKitActivity", next().getComponent().getClassName());

        // The phone login's answer, as PhoneLoginHelper hands it on: the number is bound first.
        rewards.succ("", "", "+919000000001", "3");
        // The number is bound asynchronously, so the test waits for the pref before it checks
        // anything.
        StandIn.await(() -> !SharedPrefUtil.getString(context, Constant.PHONE_NUMBER, "").isEmpty());
        assertEquals("+919000000001", SharedPrefUtil.getString(context, Constant.PHONE_NUMBER, ""));
        // The invite page opens only after the bind, with MAIN_INVITECODE as its URL.
        Intent invite = next();
        assertEquals(NewAwardWebActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(Constant.MAIN_INVITECODE, invite.getStringExtra(Constant.AWARD_INTENT_URL));
    }

    @Test
    public void theOlderRewardsPageOpensCheckInForALoggedInUser() {
        // Only the login flag is set and no user is registered; that is enough for the bundled
        // home.html to load.
        SharedPrefUtil.saveString(context, Constant.LOGIN_STATE, "1");
        AwardFragment rewards = show(new AwardFragment());
        WebView web = (WebView) rewards.getView().findViewById(R.id.me_web);
        assertEquals("file:///android_asset/awardhtml/home.html", shadowOf(web).getLastLoadedUrl());

        // JsBridge is an inner class, so it is built through the fragment; calling its methods
        // directly acts as the page's JavaScript calls. Check-in opens AwardWebActivity with type
        // 1.
        AwardFragment.JsBridge page = rewards.new JsBridge(host);
        page.clickToCheckIn();
        Intent checkIn = next();
        assertEquals(AwardWebActivity.class.getName(), checkIn.getComponent().getClassName());
        assertEquals(1, checkIn.getIntExtra(Constant.AWARD_INTENT_TYPE, 0));
        page.clickToFeedback();
        assertEquals(FeedBackPostActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theOlderRewardsPageRegistersAPhoneLogin() throws Exception {
        AppRun.startProviders();
        SharedPrefUtil.saveString(context, "uid", "-1");
        // Only a guest uid is stored and the login flag stays unset, so clickToLogin goes to the
        // Account Kit screen.
        SharedPrefUtil.saveString(context, "uid", ApiService.getService(context).getUserInfo("0").toBlocking().first().uid);
        AwardFragment rewards = show(new AwardFragment());
        rewards.new JsBridge(host).clickToLogin();
        assertEquals("com.facebook.accountkit.ui.AccountKitActivity", next().getComponent().getClassName());

        // Takes the listener PhoneNumLogin holds and feeds it an Account, as a successful Account
        // Kit login would.
        PhoneNumLogin.PhoneNumSignListener listener = ReflectionHelpers.getField(rewards.phoneNumLogin, "listener");
        listener.phoneNumLoginSuccess(new Account("ak1", new PhoneNumber("91", "9000000002"), null));
        View loading = ReflectionHelpers.getField(rewards, "loadingView");
        // The loading view is detached once the registration request ends; the test waits for that
        // before reading the profile.
        StandIn.await(() -> loading.getParent() == null);
        AwardMeUserBean.DataBean.UserBean me = ApiService.getAwardService(context).userProfile().toBlocking().first().getData().getUser();
        // The nickname is "+" followed by the country code and the number: "91" and "9000000002"
        // give "+919000000002".
        assertEquals("+919000000002", me.getNickname());
    }

    /** The text of a QR image, read with a white margin added around it. */
    private static String read(Bitmap qr) throws Exception {
        // A 16-pixel white border gives the decoder the quiet zone it needs around the symbol. For
        // example, a 200×200 bitmap becomes a 232×232 buffer.
        int w = qr.getWidth(), h = qr.getHeight(), m = 16;
        int[] pixels = new int[(w + 2 * m) * (h + 2 * m)];
        java.util.Arrays.fill(pixels, 0xffffffff);
        for (int y = 0; y < h; y++) {
            // Copies one source row into the buffer at offset (y+16)·(w+32)+16 with a stride of
            // w+32, which leaves the border white.
            qr.getPixels(pixels, (y + m) * (w + 2 * m) + m, w + 2 * m, 0, y, w, 1);
        }
        RGBLuminanceSource source = new RGBLuminanceSource(w + 2 * m, h + 2 * m, pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myCodeIsShownAsQrAndAScannedFriendCodeIsAdded() throws Exception {
        String friendCode = loggedIn("dev-a", "Anil", "1");
        // The second login overwrites the first one's prefs, so the screen shows myCode and
        // friendCode is left to be scanned.
        String myCode = loggedIn("dev-b", "Bina", "3");
        MyQRCodeActivity qr = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        assertEquals(context.getString(R.string.my_invite_code) + " " + myCode,
                ((TextView) qr.findViewById(R.id.tv_invite_code)).getText().toString());
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_qr_code)).getDrawable()).getBitmap();
        // The QR image holds SHAREURL followed by the invite code.
        assertEquals(Constant.SHAREURL + myCode, read(image));

        Fresh.click(qr.findViewById(R.id.tv_to_scan));
        Intent scan = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Empties the plain started-activity list, so the later peek sees only what the scan
        // result starts.
        shadowOf(qr).getNextStartedActivity();
        shadowOf(qr).receiveResult(scan, CaptureActivity.RESULT_CODE_QR_SCAN,
                new Intent().putExtra(CaptureActivity.INTENT_EXTRA_KEY_QR_SCAN, Constant.SHAREURL + friendCode));
        // Adding the code is asynchronous; the test waits for the screen it opens and checks that
        // it is ADD_CODE_SUCCESS.
        StandIn.await(() -> shadowOf(qr).peekNextStartedActivity() != null);
        assertEquals(Constant.ADD_CODE_SUCCESS, shadowOf(qr).getNextStartedActivity().getStringExtra(Constant.AWARD_INTENT_URL));
        // The server's profile for the current user now reports a friend code added (hasAddIcode
        // 1).
        assertEquals(1, ApiService.getAwardService(context).userProfile().toBlocking().first().getData().getInviteInfo().getHasAddIcode());
    }

    @Test
    public void aSharedLinkOpensInTheBrowserScreen() {
        String link = StandIn.url() + "s/n1";
        // An ACTION_VIEW intent for a share link; the browser screen loads that same URL
        // unchanged.
        BrowserRouteActivity browser = Robolectric.buildActivity(BrowserRouteActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertEquals(link, shadowOf((WebView) browser.findViewById(R.id.browser_web)).getLastLoadedUrl());
    }
}
