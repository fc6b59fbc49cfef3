/*
 * Drives LoginActivity through each sign-in route in Robolectric and checks that a finished login
 * is stored in shared preferences, posted on the EventBus and registered on the server at
 * StandIn.url(). setUp reaches the activity the way a user would: it starts MainActivity, clicks
 * the me tab's head image and opens the activity that click started, while a subscription collects
 * every Event into a list. Each login test feeds in the provider's answer, either through a
 * helper's private listener or through an activity result, then calls loggedIn. loggedIn waits for
 * the screen to finish, asserts the outcome the routes share and fetches the user profile from the
 * server for the route's own checks. The consent test unchecks the privacy box and checks that no
 * provider screen starts.
 */
package com.ixrovo.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.ixrovo.AppRun;
import com.ixrovo.MainActivity;
import com.ixrovo.R;
import com.ixrovo.ui.Fresh;
import com.ixrovo.ui.MeTabTest;
import com.ixrovo.ui.NewSecondMeFragment;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.login.FacebookLogin;
import com.lanlevio.common.login.PhoneNumLogin;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.greenbean.award.AwardMeUserBean;
import com.valvato.utils.SharedPrefUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * LoginActivity with each provider, opened from the launcher through the me tab: a button opens the
 * provider's screen, which the manifest must declare; the provider's answer is handed to the app
 * where the SDK would hand it, and from there the app registers the user with the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Preferences are read through this application context, the one Robolectric hands the app, so
     * reads here see what the activity wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every Event posted on the bus during a test, in posting order; loggedIn reads only the last
     * one.
     */
    private final List<Event> events = new ArrayList<>();
    /**
     * Kept so tearDown can end it; otherwise each test's subscription would stay on the instance
     * getInstance returns and keep filling lists of finished tests.
     */
    private Subscription subscription;
    private LoginActivity activity;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    /**
     * Events are captured before the app starts so nothing posted during startup or login is
     * missed; the LoginActivity under test is built from the intent the head-image click queued.
     */
    @Before
    public void setUp() throws Exception {
        Fresh.device();
        subscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                events.add(event);
            }
        });
        // As on a phone, an activity the manifest doesn't declare can't be started.
        shadowOf((Application) context).checkActivities(true);
        MainActivity main = AppRun.startToMain();
        Fresh.click(MeTabTest.tab(main, NewSecondMeFragment.class).getView().findViewById(R.id.img_me_head_s));
        activity = AppRun.open(LoginActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @After
    public void tearDown() {
        // Stops delivery into this test's list before the next test subscribes its own.
        subscription.unsubscribe();
    }

    /** Waits for the screen to close, then checks what the app stored and what the server holds. */
    private AwardMeUserBean.DataBean.UserBean loggedIn(String utype) throws Exception {
        // Blocks until isFinishing turns true, so the checks below run only after the activity has
        // closed itself.
        StandIn.await(() -> activity.isFinishing());
        // LOGIN_STATE "1" marks a logged-in user; the empty default makes a missing key fail the
        // comparison.
        assertEquals("1", SharedPrefUtil.getString(context, Constant.LOGIN_STATE, ""));
        // utype is the code each test passes for its route: "1" for Facebook, "5" for Google and
        // "3" for phone.
        assertEquals(utype, SharedPrefUtil.getString(context, Constant.USER_UTYPE, ""));
        // Only asks that some invite code was stored, not which one.
        assertFalse(SharedPrefUtil.getString(context, Constant.USER_INVITECODE, "").isEmpty());
        // The progress overlay shown when the login began must be hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress_rl).getVisibility());
        // The last event is taken because earlier ones may have been posted while the app started.
        Event succ = events.get(events.size() - 1);
        assertEquals(Constant.LOGIN_SUCC, succ.getTag());
        // isFirstLogin "1": the user has not logged in before within this test.
        assertEquals("1", succ.getBundle().getString("isFirstLogin"));
        // Fetches the profile through the app's own API client with a blocking first(), so the
        // checks cover what the server holds, not only what the app stored.
        AwardMeUserBean me = ApiService.getAwardService(context).userProfile().toBlocking().first();
        return me.getData().getUser();
    }

    @Test
    public void facebookLoginRegistersTheUser() throws Exception {
        // No Facebook screen is opened: the listener the helper keeps in a private field is read
        // by reflection and called directly.
        FacebookLogin.FacebookSignListener listener = ReflectionHelpers.getField(activity.facebookLoginHelper, "listener");
        // A graph response with only id and name; the second argument is null, and the login still
        // has to go through.
        listener.facebookLoginSuccess(new JSONObject("{\"id\":\"fb7\",\"name\":\"Asha\"}"), null);
        // The overlay shows at once on the callback, before the server answers.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_progress_rl).getVisibility());

        AwardMeUserBean.DataBean.UserBean user = loggedIn("1");
        assertEquals("Asha", user.getNickname());
        // The avatar is built from the Facebook id: id fb7 gives
        // graph.facebook.com/fb7/picture?type=large.
        assertEquals("https://graph.facebook.com/fb7/picture?type=large", user.getAvatar());
        // RELATED_ID holds the provider's own user id.
        assertEquals("fb7", SharedPrefUtil.getString(context, Constant.RELATED_ID, ""));
    }

    @Test
    public void googleLoginRegistersTheUser() throws Exception {
        // The privacy box starts checked here, since the consent test has to uncheck it, so the
        // Google button starts its sign-in screen for a result.
        Fresh.click(activity.findViewById(R.id.txt_google_login));
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        assertEquals(SignInHubActivity.class.getName(), signIn.getComponent().getClassName());
        // Builds the sign-in screen from the very intent the button sent, so that intent must be
        // complete enough to start it.
        AppRun.open(SignInHubActivity.class, signIn);

        // The answer carries an account with id g42, name Ravi and a photo URL, plus a success
        // Status, under the extra keys the sign-in result is read from.
        Intent answer = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(
                "{\"id\":\"g42\",\"displayName\":\"Ravi\",\"photoUrl\":\"http://127.0.0.1/r.png\","
                        + "\"expirationTime\":\"0\",\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[]}"))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Delivers the answer to the activity's onActivityResult as the reply to the intent sent
        // above.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, answer);

        AwardMeUserBean.DataBean.UserBean user = loggedIn("5");
        assertEquals("Ravi", user.getNickname());
        // Unlike Facebook, the avatar is the account's photo URL, stored unchanged.
        assertEquals("http://127.0.0.1/r.png", user.getAvatar());
        assertEquals("g42", SharedPrefUtil.getString(context, Constant.RELATED_ID, ""));
    }

    @Test
    public void phoneLoginRegistersTheUserUnderTheNumber() throws Exception {
        // Phone login also starts its provider screen for a result.
        Fresh.click(activity.findViewById(R.id.txt_phone_login));
        Intent accountKit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AccountKitActivity.class.getName(), accountKit.getComponent().getClassName());
        AppRun.open(AccountKitActivity.class, accountKit);

        // The answer comes through the phone helper's private listener rather than through an
        // activity result.
        PhoneNumLogin.PhoneNumSignListener listener = ReflectionHelpers.getField(activity.phoneLoginHelper, "listener");
        // Account id ak1 with country code 91 and number 9876543210.
        listener.phoneNumLoginSuccess(new Account("ak1", new PhoneNumber("91", "9876543210"), null));

        AwardMeUserBean.DataBean.UserBean user = loggedIn("3");
        // With no name given, the nickname is the full international number: "+" then 91 then
        // 9876543210 gives "+919876543210".
        assertEquals("+919876543210", user.getNickname());
    }

    @Test
    public void withoutConsentNoProviderStarts() {
        ((CheckBox) activity.findViewById(R.id.cb_privacy)).setChecked(false);
        // Both buttons are tried; neither may start anything while the box is unchecked.
        Fresh.click(activity.findViewById(R.id.txt_google_login));
        Fresh.click(activity.findViewById(R.id.txt_phone_login));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the latest toast is checked, so the consent message may have been shown once per
        // click.
        assertEquals(context.getString(R.string.login_privacy_toast_notification), ShadowToast.getTextOfLatestToast());
    }
}
