package com.ixrovo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.ixrovo.AppRun;
import com.ixrovo.HomeFragment;
import com.ixrovo.MainActivity;
import com.ixrovo.R;
import com.ixrovo.ui.setting.LoginActivity;
import com.ixrovo.ui.setting.SettingActivity;
import com.ixrovo.ui.setting.UserActivity;
import com.ixrovo.ui.wemedia.WeMediaActivity;
import com.landeza.gifchannel.UgcListActivity;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.login.FacebookLogin;
import com.lanlevio.common.widget.BottomNavigator.TabItem;
import com.lanlevio.common.widget.BottomNavigator.TabLayout;
import com.minedex.ui.web.NewAwardWebActivity;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.greenbean.ChannelItem;
import com.valvato.greenbean.User;
import com.valvato.greenbean.award.UserBean;
import com.valvato.utils.SharedPrefUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The me tab's fragments, the settings host and the group screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * JUnit makes a new instance for each test, so this always refers to the current test's
     * application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by show. started therefore works only after show has run.
     */
    private ActivityController<FragmentActivity> host;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        Fresh.device();
    }

    @After
    public void tearDown() {
        DBhelper.daoSession = null;
    }

    /**
     * commitNow attaches the fragment and creates its view before returning. The idle then runs
     * any work the fragment posted to the main looper.
     */
    private <F extends Fragment> F show(F fragment) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started activity off the host's queue. It throws if nothing was started.
     */
    private String started() {
        return shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName();
    }

    /** A user registered through the app's clients, stored the way LoginActivity stores one. */
    private void loggedIn(String name, String utype) {
        // Asks for user "0", blocking on the first emission, and stores the returned uid. The
        // register call that follows is then made for that user.
        User guest = ApiService.getService(context).getUserInfo("0").toBlocking().first();
        SharedPrefUtil.saveString(context, "uid", guest.uid);
        // Registers the user with an empty second argument. The invite code in the reply is what
        // the tabs later show.
        UserBean.Data data = ApiService.getAwardService(context).userRegister(name, "", utype).toBlocking().first().getData();
        SharedPrefUtil.saveString(context, Constant.LOGIN_STATE, "1");
        SharedPrefUtil.saveString(context, Constant.USER_UTYPE, utype);
        SharedPrefUtil.saveString(context, Constant.USER_INVITECODE, data.getInviteCode());
    }

    /**
     * Each name gets the id "3" plus its index, so "Cricket" at index 2 gets "32", which is what
     * the group screen test expects. The index is also passed as the seventh constructor argument.
     */
    private static void groups(String lang, String... names) {
        for (int i = 0; i < names.length; i++) {
            DBhelper.getDaoSession(RuntimeEnvironment.getApplication()).getChannelItemDao()
                    .insert(new ChannelItem(null, "3" + i, names[i], "", lang, 3, i, 1, 2, false));
        }
    }

    /** The main screen with the tab of the given fragment chosen in its bottom bar. */
    public static <F extends Fragment> F tab(MainActivity main, Class<F> type) {
        TabLayout bar = (TabLayout) main.findViewById(R.id.tab_layout_bottom);
        // Clicks every tab whose TabItem tag names the requested fragment class. It then returns
        // the first fragment of that class the main screen holds.
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every tab view is expected to carry a TabItem as its tag.
            if (((TabItem) bar.getTabView(i).getTag()).fragment == type) {
                Fresh.click(bar.getTabView(i));
            }
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // This is reached when no tab added a fragment of that type.
        throw new AssertionError("no " + type.getSimpleName() + " in the main screen");
    }

    @Test
    public void theMeTabShowsTheUserOnceLoggedIn() throws Exception {
        // Built directly, without the splash, so no channels or server config have been stored.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NewSecondMeFragment me = tab(main.get(), NewSecondMeFragment.class);
        assertTrue(me.getUserVisibleHint());
        View root = me.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_me_login).getVisibility());
        // A guest sees "--" in place of a coin count.
        assertEquals("--", text(root, R.id.txt_coins_s));

        Fresh.click(root.findViewById(R.id.img_me_head_s));
        Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // Reads the listener by reflection and reports a Facebook success through it. This stands
        // in for the Facebook SDK's callback.
        FacebookLogin.FacebookSignListener facebook = ReflectionHelpers.getField(login.facebookLoginHelper, "listener");
        facebook.facebookLoginSuccess(new JSONObject("{\"id\":\"fb9\",\"name\":\"Asha\"}"), null);
        StandIn.await(() -> login.isFinishing());

        // The login event reaches the tab: a first login is greeted with the reward alert.
        TextView greeting = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_award_title);
        assertEquals(context.getString(R.string.received), greeting.getText().toString());

        // A pause and resume make the tab read the new login state again.
        main.pause().resume();
        StandIn.await(() -> "Asha".equals(text(root, R.id.txt_me_name_s)));
        assertEquals(View.GONE, root.findViewById(R.id.btn_me_login).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_author_s).getVisibility());
        assertEquals("Code: " + SharedPrefUtil.getString(context, Constant.USER_INVITECODE, ""), text(root, R.id.txt_me_code_s));
        assertEquals("0", text(root, R.id.txt_invite_s));

        Thread.sleep(300); // the tab drops a tap that comes within 300 ms of the one before
        Fresh.click(root.findViewById(R.id.btn_me_setting));
        assertEquals("com.ixrovo.ui.setting.SettingActivity", shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGoogleLoginFromTheStartsLoginOfferRegistersTheUserShownOnTheMeTab() throws Exception {
        MainActivity main = AppRun.startToMain();
        // The videos tab offers a new user the logins; Google's answer comes back to the main
        // screen, which hands it to every tab: here the posts tab has been looked at too.
        Dialog offer = ShadowDialog.getLatestDialog();
        // The posts tab is opened before the Google answer arrives, so that tab also receives the
        // result.
        tab(main, com.landeza.gifchannel.UgcFragment.class);
        Fresh.click(offer.findViewById(R.id.txt_google_login));
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        // Hands the result to the main screen, as the system would after sign-in. The result
        // carries an account named Ravi and a success status.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.zaa("{\"id\":\"g8\",\"displayName\":\"Ravi\",\"expirationTime\":\"0\","
                        + "\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[]}")).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        StandIn.await(() -> "1".equals(SharedPrefUtil.getString(context, Constant.LOGIN_STATE, "")));
        // The server profile, not only the local preferences, must show the new nickname.
        assertEquals("Ravi", ApiService.getAwardService(context).userProfile().toBlocking().first().getData().getUser().getNickname());

        View root = tab(main, NewSecondMeFragment.class).getView();
        StandIn.await(() -> "Ravi".equals(text(root, R.id.txt_me_name_s)));
    }

    @Test
    public void afterLogoutInTheSettingsTheTabOffersTheLoginAgain() throws Exception {
        MainActivity main = AppRun.startToMain();
        // The user is registered after the main screen is built, so the tab picks up the login
        // only when it is chosen.
        loggedIn("Ravi", "5");
        View root = tab(main, NewSecondMeFragment.class).getView();
        assertEquals(View.GONE, root.findViewById(R.id.btn_me_login).getVisibility());
        // With no avatar there is no invite picture yet, so sharing it does nothing.
        Fresh.click(root.findViewById(R.id.tv_share_code));
        // Nothing started means the tap had no picture to share.
        assertNull(shadowOf(main).getNextStartedActivity());

        Thread.sleep(300); // the tab drops a tap that comes within 300 ms of the one before
        Fresh.click(root.findViewById(R.id.btn_me_setting));
        SettingActivity setting = AppRun.open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        Fresh.click(setting.findViewById(R.id.tv_logout));
        StandIn.await(setting::isFinishing);
        // Switching away and back makes the tab refresh. root is still its view, so the check
        // below sees the refreshed state.
        tab(main, HomeFragment.class);
        tab(main, NewSecondMeFragment.class);
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_me_login).getVisibility());
    }

    @Test
    public void theOlderMeTabSendsGuestsToLoginForAccountPages() {
        NewMeFragment me = show(new NewMeFragment());
        View root = me.getView();
        // The older tab shows "0" coins for a guest, where the newer one shows "--".
        assertEquals("0", text(root, R.id.txt_coins));
        assertEquals(View.GONE, root.findViewById(R.id.rl_me_gr).getVisibility());
        assertEquals("1250 Coins", text(root, R.id.tv_main_score));

        Fresh.click(root.findViewById(R.id.rl_me_faq));
        Intent faq = shadowOf(host.get()).getNextStartedActivity();
        // The FAQ page is opened by passing its URL as an intent extra.
        assertEquals(Constant.ME_FAQ, faq.getStringExtra(Constant.AWARD_INTENT_URL));
        Fresh.click(root.findViewById(R.id.rl_invite_fr));
        // A guest asking for an account page is sent to login.
        assertEquals(LoginActivity.class.getName(), started());
        Fresh.click(root.findViewById(R.id.rl_me_feedback));
        assertEquals("com.ixrovo.ui.feedback.FeedBackPostActivity", started());
    }

    @Test
    public void theOlderMeTabShowsTheServerProfileOfALoggedInUser() throws Exception {
        // Registered as utype "3", the phone user type that the invite check below depends on.
        loggedIn("Meera", "3");
        NewMeFragment me = show(new NewMeFragment());
        View root = me.getView();
        StandIn.await(() -> "Meera".equals(text(root, R.id.txt_me_name)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_me_gr).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btn_me_login).getVisibility());

        // A phone user (type 3) goes straight to the invite-code page.
        Fresh.click(root.findViewById(R.id.rl_add_invite));
        Intent invite = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(NewAwardWebActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(Constant.MAIN_INVITECODE, invite.getStringExtra(Constant.AWARD_INTENT_URL));
    }

    @Test
    public void theGroupsRowShowsThreeGroupsAndMore() {
        SharedPrefUtil.saveString(context, "language", "hi");
        // There are four Hindi groups and one English group. The row is expected to hold four
        // items: the first three Hindi groups plus More at position 3.
        groups("hi", "Funny", "Status", "Cricket", "Films");
        groups("en", "Other");
        // As the tab pager does for the page it shows.
        MeFragment me = new MeFragment();
        // The hint is set before the fragment is shown, so its first load sees it as visible.
        me.setUserVisibleHint(true);
        show(me);
        View root = me.getView();
        assertEquals("हिन्दी", text(root, R.id.tv_lang));
        assertEquals(context.getString(R.string.log_in), text(root, R.id.tv_login));

        RecyclerView row = (RecyclerView) root.findViewById(R.id.rv_group);
        assertEquals(4, row.getAdapter().getItemCount());
        assertEquals(context.getString(R.string.more), text(row.findViewHolderForAdapterPosition(3).itemView, R.id.tv_me_group));
        Fresh.click(row.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(GroupActivity.class.getName(), started());
        // Position 1 is "Status", the second Hindi group, and it opens that group's post list.
        Fresh.click(row.findViewHolderForAdapterPosition(1).itemView);
        Intent group = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(UgcListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("Status", group.getStringExtra("title"));
    }

    @Test
    public void theGroupScreenListsEveryGroupOfTheLanguage() {
        SharedPrefUtil.saveString(context, "language", "en");
        groups("en", "Funny", "Status", "Cricket", "Films");
        GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) groups.findViewById(R.id.recycler_view);
        // The grid lists all four English groups, without the More entry the row adds.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Films", text(grid.findViewHolderForAdapterPosition(3).itemView, R.id.tv_group));

        Fresh.click(grid.findViewHolderForAdapterPosition(2).itemView);
        Intent open = shadowOf(groups).getNextStartedActivity();
        // Position 2 is "Cricket", so its id is "3" plus 2, which gives "32".
        assertEquals("32", open.getStringExtra("cid"));
        assertEquals("Cricket", open.getStringExtra("title"));
    }

    @Test
    public void theSettingsPageOpensWeMedia() {
        // Marathi is chosen so the language row can be checked against its native name.
        SharedPrefUtil.saveString(context, "language", "mr");
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.setting), ((TextView) user.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("मराठी", ((TextView) user.findViewById(R.id.tv_lang)).getText().toString());

        Fresh.click(user.findViewById(R.id.setting_we_media));
        assertEquals(WeMediaActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
        // JoinWeMediaActivity is checked by its class name as a string.
        Fresh.click(user.findViewById(R.id.setting_join_media));
        assertEquals("com.ixrovo.ui.setting.JoinWeMediaActivity", shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }
}
