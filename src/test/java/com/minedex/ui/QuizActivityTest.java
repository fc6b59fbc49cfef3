/*
 * Drives the quiz screen of show 1 under Robolectric against the QuizStandIn server, checking live
 * comments in both directions and how leaving behaves. Each test registers players on the server
 * and logs the app in. It may enter the show through the server's quiz API, then builds
 * QuizActivity and polls with QuizStandIn.until until the asynchronous state it checks has
 * arrived. The static AppState.selectedIndex is set before each activity is built, and every test
 * fills server and controller so tearDown can close both. The helpers read chat rows and the
 * latest showing dialog, giving text or null rather than failing while the UI is still settling.
 */
package com.minedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.minedex.AppState;
import com.minedex.QuizStandIn;
import com.minedex.R;
import com.valvato.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    private QuizStandIn server;
    private ActivityController<QuizActivity> controller;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", standin.StandIn.url());
    }

    @After
    public void tearDown() throws Exception {
        // Winds the activity down in lifecycle order first, then stops the server it talked to;
        // every test assigns both fields before its first assertion.
        controller.pause().stop().destroy();
        server.stop();
    }

    /** The quiz screen of show 1 for a new logged-in player, entered into the show or not. */
    private QuizActivity open(int showDelaySec, boolean entered) throws Exception {
        server = QuizStandIn.start(showDelaySec);
        String me = server.player("Asha");
        QuizStandIn.login(RuntimeEnvironment.getApplication(), me);
        SharedPrefUtil.saveString(RuntimeEnvironment.getApplication(), "Mi_nickname", "Asha");
        if (entered) {
            // Entering happens on the server before the activity exists, so the screen starts with
            // the player already in show 1.
            server.quiz(me, "show/into?showid=1");
        }
        // This is a static field shared across the app, so it is set here for each build rather
        // than relying on a value left by an earlier test.
        AppState.selectedIndex = 1;
        // setup() takes the activity through create, start and resume, so its views exist when it
        // is returned.
        controller = Robolectric.buildActivity(QuizActivity.class).setup();
        return controller.get();
    }

    /**
     * Joins a row's user and message text as "user: message", for example "Bina: Good luck". The
     * row must already be bound: findViewHolderForAdapterPosition gives null for a row that is not
     * laid out, so callers first wait for a non-null holder.
     */
    private static String comment(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.txt_user)).getText() + ": " + ((TextView) row.findViewById(R.id.txt_message)).getText();
    }

    private static View dialogView(int id) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown or the latest one is closed, so polling conditions
        // can test for it without throwing.
        return d != null && d.isShowing() ? d.getWindow().findViewById(id) : null;
    }

    @Test
    public void commentsGoBothWaysAndLeavingAsksFirst() throws Exception {
        final QuizActivity quiz = open(600, true);
        String bina = server.player("Bina");
        server.quiz(bina, "show/into?showid=1");
        // Bina's comment goes straight to the chat endpoint as a form body and must reach Asha's
        // screen on its own; the wait allows up to 15 seconds for exactly one row, bound at
        // position 0.
        server.call("POST", "mkhq/chat/v1/message?uid=" + bina, "liveID=1&uname=Bina&message=Good+luck");
        final RecyclerView list = quiz.findViewById(R.id.list_dan);
        QuizStandIn.until(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null, 15_000);
        assertEquals("Bina: Good luck", comment(list, 0));

        quiz.findViewById(R.id.btn_send_show).performClick();
        // Gives the screen 300 ms so the dialog fragment tagged "comment" is attached before it is
        // looked up.
        QuizStandIn.run(300);
        DialogFragment dialog = (DialogFragment) quiz.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) dialog.getView().findViewById(R.id.et_comment_input)).setText("  Thanks!  ");
        dialog.getView().findViewById(R.id.iv_send).performClick();
        // The padded input "  Thanks!  " must appear as "Asha: Thanks!" in row 1, so the text is
        // trimmed before it is shown.
        QuizStandIn.until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null, 5_000);
        assertEquals("Asha: Thanks!", comment(list, 1));
        // Bina's own view of the live chat must hold the exact trimmed string, which shows the
        // message reached the server and not only the local list.
        QuizStandIn.until(() -> {
            for (JsonElement e : server.quiz(bina, "chat/v1/message/live?live_id=1").getAsJsonObject("data").getAsJsonArray("items")) {
                if (e.getAsJsonObject().get("message").getAsString().equals("Thanks!")) return true;
            }
            return false;
        }, 5_000);

        // Still in the show: back asks first; staying keeps the screen, leaving closes it for the lobby.
        quiz.onBackPressed();
        // The first back opens the leave dialog; Stay closes it and the screen keeps running.
        dialogView(R.id.tv_stay).performClick();
        assertFalse(quiz.isFinishing());
        quiz.onBackPressed();
        // The second back shows the dialog again with the leave_message text, and dialogView now
        // finds this new one.
        assertEquals(quiz.getString(R.string.leave_message), ((TextView) dialogView(R.id.tv_message)).getText().toString());
        dialogView(R.id.tv_leave).performClick();
        assertTrue(quiz.isFinishing());
        // Leaving finishes the screen with RESULT_OK for whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
    }

    @Test
    public void aLatecomerIsOutIsToldSoAndLeavesWithoutBeingAsked() throws Exception {
        server = QuizStandIn.start(1);
        final long closed = System.currentTimeMillis() + 11_500;
        String me = server.player("Asha");
        QuizStandIn.login(RuntimeEnvironment.getApplication(), me);
        // Waits until the moment fixed above, counted from before the login; Math.max keeps the
        // wait at zero if that moment has already passed.
        QuizStandIn.run(Math.max(0, closed - System.currentTimeMillis()));
        // Entering after the first question closed leaves the player out of the show.
        server.quiz(me, "show/into?showid=1");
        AppState.selectedIndex = 1;
        controller = Robolectric.buildActivity(QuizActivity.class).setup();
        final QuizActivity quiz = controller.get();
        // Polls the latest showing dialog for up to 40 seconds until its title is the eliminated
        // string; the null check keeps the second clause from dereferencing a missing dialog.
        QuizStandIn.until(() -> dialogView(R.id.tv_title) != null
                && ((TextView) dialogView(R.id.tv_title)).getText().toString().equals(quiz.getString(R.string.eliminated)), 40_000);
        String message = ((TextView) dialogView(R.id.tv_message)).getText().toString();
        // The counts depend on timing, so only their shape is checked: one digit of questions, one
        // or more digits of players, then any tail. The message doubles as the failure text.
        assertTrue(message, message.matches("You made it through \\d questions\\. \\d+ players are out with you\\..*"));
        assertEquals(View.VISIBLE, dialogView(R.id.tv_cancel).getVisibility());

        // Unlike the first test, back here finishes at once with RESULT_OK and opens no leave
        // dialog.
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
    }
}
