/*
 * Tests invite codes against a fresh QuizStandIn for each test, with the show 600 s away. Setup
 * registers two players, reads the second one's invite code from the server, and logs the app in
 * as the first. The lobby helper builds MillionaireActivity and waits until the player's data has
 * loaded. From there, the tests enter a friend's code through the lives dialog and its fill-code
 * fragment, and submit the player's own code and a repeated code through InviteCodeHelper. They
 * also parse scanned store links and use InviteSharePopup to copy the code, try WhatsApp and open
 * the invite page.
 */
package com.minedex.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minedex.AppState;
import com.minedex.QuizStandIn;
import com.minedex.R;
import com.minedex.ui.InteractionWebActivity;
import com.minedex.ui.MillionaireActivity;
import com.minedex.ui.share.InviteSharePopup;
import com.valvato.Constant;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invite codes: entering a friend's code from the lobby, the code checks, and sharing one's own. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * A new server is made in setUp and stopped in tearDown, so each test gets a new player pool
     * and a new clock.
     */
    private QuizStandIn server;
    private Context app;
    private String me;
    /**
     * Belongs to another player, so it is valid for "me" exactly once.
     */
    private String binasCode;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", standin.StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        // The show is 600 s ahead, far enough that it cannot start during a test.
        server = QuizStandIn.start(600);
        app = RuntimeEnvironment.getApplication();
        me = server.player("Asha");
        // Registers a second player and takes data.inviteCode from its user/info reply.
        binasCode = server.quiz(server.player("Bina"), "user/info").getAsJsonObject("data").get("inviteCode").getAsString();
        // Writes the prefs the app reads as the current user; it runs before any lobby is built.
        QuizStandIn.login(app, me);
    }

    @After
    public void tearDown() throws Exception {
        // Puts the shared server back and clears the cached API clients, so the next test builds
        // fresh ones.
        server.stop();
    }

    /**
     * Kept as a field so the first test can pause and resume the same lobby it opened.
     */
    private ActivityController<MillionaireActivity> controller;

    private MillionaireActivity lobby() throws Exception {
        controller = Robolectric.buildActivity(MillionaireActivity.class).setup();
        MillionaireActivity lobby = controller.get();
        // Both must hold: one life shown on screen, and AppState.retryCount at 1. Only then are
        // the lobby's user data and stored prefs in place.
        QuizStandIn.until(() -> "1".equals(((TextView) lobby.findViewById(R.id.tv_lives)).getText().toString())
                && AppState.retryCount == 1, 10_000);
        return lobby;
    }

    @Test
    public void aFriendsCodeEnteredInTheLobbyGivesALife() throws Exception {
        MillionaireActivity lobby = lobby();
        lobby.findViewById(R.id.tv_get_lives).performClick();
        Dialog lives = ShadowDialog.getLatestDialog();
        // The lobby stores the player's own code in this pref, and the dialog must show the same
        // value.
        String myCode = SharedPrefUtil.getString(app, "Mi_inviteCode", "");
        assertEquals(myCode, ((TextView) lives.findViewById(R.id.tv_invite_code)).getText().toString());
        lives.findViewById(R.id.tv_fill_code).performClick();
        // Lets the looper run for about 300 ms so the "fill_code" fragment is added before it is
        // looked up by tag.
        QuizStandIn.run(300);
        DialogFragment fill = (DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("fill_code");
        ((EditText) fill.getView().findViewById(R.id.et_code_input)).setText(binasCode);
        fill.getView().findViewById(R.id.tv_invite_send).performClick();

        // Success shows both in the flag pref and in an activity the lobby starts, and the test
        // waits for both.
        QuizStandIn.until(() -> SharedPrefUtil.getInt(app, "Mi_isInvite", 0) == 1 && shadowOf(lobby).peekNextStartedActivity() != null, 10_000);
        // Lives go from 1 to 2 once the code is accepted.
        assertEquals(2, SharedPrefUtil.getInt(app, "Mi_lifePoints", 0));
        assertEquals(lobby.getString(R.string.toast_sub_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Constant.ADD_CODE_SUCCESS, shadowOf(lobby).getNextStartedActivity().getStringExtra(Constant.AWARD_INTENT_URL));
        // The server's own record agrees with the local pref.
        assertEquals(2, server.quiz(me, "user/info").getAsJsonObject("data").get("lifePoints").getAsInt());

        // Back in the lobby: invited now, so no invite button while counting down, and two lives.
        controller.pause().resume();
        // After pause and resume, the lobby redraws with the new count of two lives.
        QuizStandIn.until(() -> "2".equals(((TextView) lobby.findViewById(R.id.tv_lives)).getText().toString()), 10_000);
        // Once invited, the full-width entrance shows instead of the small-entrance row; uninvited
        // players get the opposite.
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.tv_entrance).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.ll_entrance).getVisibility());
    }

    @Test
    public void badCodesAreRefusedWithTheirReason() throws Exception {
        MillionaireActivity lobby = lobby();
        String myCode = SharedPrefUtil.getString(app, "Mi_inviteCode", "");
        // A player's own code is refused with the invalid-code toast and leaves Mi_isInvite at 0.
        InviteCodeHelper.submitInviteCode(lobby, myCode);
        QuizStandIn.until(() -> lobby.getString(R.string.invalid_invitation_code).equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals(0, SharedPrefUtil.getInt(app, "Mi_isInvite", 0));

        // The friend's code succeeds and sets Mi_isInvite to 1.
        InviteCodeHelper.submitInviteCode(lobby, binasCode);
        QuizStandIn.until(() -> SharedPrefUtil.getInt(app, "Mi_isInvite", 0) == 1, 10_000);
        // Clears recorded toasts so that only a toast from the repeat submission can end the next
        // wait.
        ShadowToast.reset();
        InviteCodeHelper.submitInviteCode(lobby, binasCode);
        QuizStandIn.until(() -> lobby.getString(R.string.account_al).equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // Still 2: the repeated code gave no extra life.
        assertEquals(2, server.quiz(me, "user/info").getAsJsonObject("data").get("lifePoints").getAsInt());
    }

    @Test
    public void aScannedCodeCountsOnlyFromThisApp() {
        // The referrer sits percent-encoded after this app's package id (%26 is "&", %3D is "="),
        // and parseInviteCode takes utm_content from it, "ABC12" here.
        String ours = "https://play.google.com/store/apps/details?id=" + Constant.PKNAME + "%26utm_source%3DRozDhan%26utm_content%3DABC12";
        assertEquals("ABC12", InviteCodeHelper.parseInviteCode(app, ours));
        // A link for another package gives "" and a qr_error toast, even though it carries
        // utm_content.
        assertEquals("", InviteCodeHelper.parseInviteCode(app, "https://play.google.com/store/apps/details?id=other.app&utm_content=ABC12"));
        assertEquals(app.getString(com.lanlevio.common.R.string.qr_error), ShadowToast.getTextOfLatestToast());
        // An empty scan also gives "".
        assertEquals("", InviteCodeHelper.parseInviteCode(app, ""));
    }

    @Test
    public void theSharePopupCopiesTheCodeAndLinksTheInvitePage() throws Exception {
        MillionaireActivity lobby = lobby();
        String myCode = SharedPrefUtil.getString(app, "Mi_inviteCode", "");
        InviteSharePopup popup = new InviteSharePopup(lobby, lobby, 5);
        popup.show();
        View content = popup.getContentView();
        // Tapping the code copies it to the clipboard and closes the popup, so later steps show it
        // again.
        content.findViewById(R.id.tv_invite_code).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(myCode, clip.getText().toString());
        assertTrue(!popup.isShowing());

        popup.show();
        // Robolectric has no WhatsApp installed, so the popup reports it as not found.
        content.findViewById(R.id.iv_share_whatsapp).performClick();
        assertEquals(lobby.getString(R.string.whatsapp_not_found), ShadowToast.getTextOfLatestToast());

        popup.show();
        assertEquals(View.VISIBLE, content.findViewById(R.id.tv_msg_share).getVisibility());
        // Opens InteractionWebActivity with url_key built from the share base URL, app name,
        // version, channel and the player's uid.
        content.findViewById(R.id.tv_msg_share).performClick();
        android.content.Intent page = shadowOf(lobby).getNextStartedActivity();
        assertEquals(InteractionWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constant.SHARE_INVITECODE_URL + "share/whatsappInvite/" + Constant.APP_NAME + "/" + Constant.APP_VER
                + "/" + Constant.PUB_CHANEL + "/" + me, page.getStringExtra("url_key"));
    }
}
