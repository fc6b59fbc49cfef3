/*
 * Tests the quiz lobby against a fresh QuizStandIn for each test. The open helper starts the
 * server with the given show delay, optionally logs in a newly registered player, builds
 * MillionaireActivity and waits until the show info has loaded. tearDown destroys the activity
 * before stopping the server. The cases cover a show 90 s away for a logged-in player (countdown,
 * entering, navigation), a show three hours away (start time and invite button) and a guest who
 * cannot enter.
 */
package com.minedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.minedex.AppState;
import com.minedex.QuizStandIn;
import com.minedex.R;
import com.minedex.ui.gamerules.GameRulesActivity;
import com.minedex.ui.rank.RankListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MillionaireActivityTest {
    private QuizStandIn server;
    /**
     * Stays null if open fails before building the activity, which is why tearDown checks it.
     */
    private ActivityController<MillionaireActivity> controller;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", standin.StandIn.url());
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // The activity is taken through its full lifecycle first, then server.stop restores
            // the shared server and clears the cached clients.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private MillionaireActivity open(int showDelaySec, boolean loggedIn) throws Exception {
        // The server is started before the activity, so the API clients the activity builds point
        // at this test's server.
        server = QuizStandIn.start(showDelaySec);
        Context app = RuntimeEnvironment.getApplication();
        if (loggedIn) {
            // When loggedIn is false no uid is saved, so the lobby runs as a guest.
            QuizStandIn.login(app, server.player("Asha"));
        }
        controller = Robolectric.buildActivity(MillionaireActivity.class).setup();
        final MillionaireActivity lobby = controller.get();
        // Data counts as loaded once AppState.selectedIndex reaches 1 and tv_info has text.
        QuizStandIn.until(() -> AppState.selectedIndex == 1 && text(lobby, R.id.tv_info).length() > 0, 10_000);
        return lobby;
    }

    private static String text(MillionaireActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(MillionaireActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void countsDownToTheShowAndLetsThePlayerIn() throws Exception {
        final MillionaireActivity lobby = open(90, true);
        assertEquals("Evening quiz", text(lobby, R.id.tv_info));
        assertEquals("Rs 1000", text(lobby, R.id.tv_bonus));
        assertEquals(lobby.getString(R.string.countdown), text(lobby, R.id.tv_time_title));
        // A newly registered player has one life.
        QuizStandIn.until(() -> "1".equals(text(lobby, R.id.tv_lives)), 10_000);
        // Not invited yet and inside the last hour: the small entrance and invite buttons.
        assertTrue(shown(lobby, R.id.ll_entrance));
        assertEquals(View.GONE, lobby.findViewById(R.id.tv_invitation).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.tv_is_login).getVisibility());

        final String before = text(lobby, R.id.tv_time);
        // 90 s reads as 01:30; the pattern accepts 01:20 to 01:39, which leaves room for the
        // seconds spent loading. The time string is also the failure message.
        assertTrue(before, before.matches("01:[23]\\d"));
        // The text must change within 5 s, which shows the countdown is ticking.
        QuizStandIn.until(() -> !text(lobby, R.id.tv_time).equals(before), 5_000);

        lobby.findViewById(R.id.tv_entrance_small).performClick();
        Intent quiz = shadowOf(lobby).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // Entering also tells the server, which then counts one online user; the uid comes from
        // the prefs that login wrote.
        QuizStandIn.until(() -> "1".equals(server.quiz(uidOf(lobby), "show/liveinfo?showid=1")
                .getAsJsonObject("data").get("onlineUsers").getAsString()), 10_000);

        lobby.findViewById(R.id.tv_rankings).performClick();
        assertEquals(RankListActivity.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
        lobby.findViewById(R.id.tv_faq).performClick();
        assertEquals(GameRulesActivity.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
    }

    private static String uidOf(Context c) {
        return com.valvato.utils.SharedPrefUtil.getString(c, "uid", "");
    }

    @Test
    public void aShowHoursAwayShowsItsStartTimeAndTheInviteButton() throws Exception {
        // 3 × 3600 = 10800 s, outside the last hour, so the lobby shows a start time instead of
        // the countdown.
        MillionaireActivity lobby = open(3 * 3600, true);
        QuizStandIn.until(() -> shown(lobby, R.id.tv_invitation), 10_000);
        assertNotEquals(lobby.getString(R.string.countdown), text(lobby, R.id.tv_time_title));
        // The start time is shown as two two-digit fields rather than a countdown.
        assertTrue(text(lobby, R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertEquals(View.GONE, lobby.findViewById(R.id.ll_entrance).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.tv_entrance).getVisibility());
    }

    @Test
    public void aGuestIsAskedToLogInBeforeEntering() throws Exception {
        MillionaireActivity lobby = open(90, false);
        // The guest sees the login prompt and no small-entrance row.
        assertTrue(shown(lobby, R.id.tv_is_login));
        assertEquals(View.GONE, lobby.findViewById(R.id.ll_entrance).getVisibility());
        lobby.findViewById(R.id.tv_entrance_small).performClick();
        // The click starts nothing for a guest.
        assertEquals(null, shadowOf(lobby).getNextStartedActivity());
    }
}
