package com.minedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minedex.sound.SoundEffectPlayer;
import com.minedex.ui.MillionaireActivity;
import com.minedex.ui.QuizActivity;
import com.minedex.ui.rank.RankListActivity;
import com.minedex.ui.withdrawal.WithdrawActivity;
import com.minedex.ui.withdrawal.WithdrawFormActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * A whole show on the stand-in server's clock (10 s a question, 6 s its result, 4 s gap): the
 * player enters from the lobby with three others played straight against the server, answers the
 * first question right, misses the second and is kept in by the extra life, answers the third
 * right and shares the prize; then the rank list and the account show the winnings, and part of
 * them is withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveShowTest {
    private QuizStandIn server;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", standin.StandIn.url());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** Waits for the question to be on screen, typed out and open for answers. */
    private static void awaitQuestion(final QuizActivity quiz, final String question) throws Exception {
        QuizStandIn.until(() -> shown(quiz.findViewById(R.id.fl_quiz))
                && text(quiz, R.id.tv_question).equals(question)
                && quiz.findViewById(R.id.answer0).isEnabled(), 25_000);
    }

    /** Waits for the result of the question on screen: the round icon replaces the count. */
    private static void awaitResult(final QuizActivity quiz) throws Exception {
        QuizStandIn.until(() -> shown(quiz.findViewById(R.id.fl_quiz)) && shown(quiz.findViewById(R.id.ivCircle))
                && quiz.findViewById(R.id.answer0).getContentDescription().toString().matches(".*, \\d+"), 20_000);
    }

    private static int icon(QuizActivity quiz) {
        return shadowOf(((ImageView) quiz.findViewById(R.id.ivCircle)).getDrawable()).getCreatedFromResId();
    }

    private static String option(QuizActivity quiz, int id) {
        return quiz.findViewById(id).getContentDescription().toString();
    }

    private static View dialogView(int id) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d.getWindow().findViewById(id) : null;
    }

    private void answer(String uid, int qid, int option) throws Exception {
        server.quiz(uid, "answer/put?showid=1&qid=" + qid + "&option=" + option);
    }

    @Test
    public void aPlayerWinsAShareOfThePrizeSeesItRankedAndWithdrawsSome() throws Exception {
        // The first screen a fresh test JVM builds takes many seconds, which the show's clock would
        // not wait for: build one before the show's server starts.
        server = QuizStandIn.start(3600);
        Robolectric.buildActivity(MillionaireActivity.class).setup().pause().stop().destroy();
        server.stop();
        server = QuizStandIn.start(8);
        Context app = RuntimeEnvironment.getApplication();
        String me = server.player("Asha");
        String bina = server.player("Bina");
        String dev = server.player("Dev");
        String chetan = server.player("Chetan");
        QuizStandIn.login(app, me);
        for (String other : new String[]{bina, dev, chetan}) {
            server.quiz(other, "show/into?showid=1");
        }

        MillionaireActivity lobby = Robolectric.buildActivity(MillionaireActivity.class).setup().get();
        QuizStandIn.until(() -> shown(lobby.findViewById(R.id.ll_entrance)), 10_000);
        lobby.findViewById(R.id.tv_entrance_small).performClick();
        Intent toQuiz = shadowOf(lobby).getNextStartedActivity();
        ActivityController<QuizActivity> playing = Robolectric.buildActivity(QuizActivity.class, toQuiz).setup();
        QuizActivity quiz = playing.get();

        // 1: all but Chetan right; he spends his extra life.
        awaitQuestion(quiz, "Which planet is known as the red planet?");
        assertEquals("Mars", text(quiz, R.id.answer1));
        quiz.findViewById(R.id.answer1).performClick();
        assertFalse(quiz.findViewById(R.id.answer0).isEnabled());
        answer(bina, 0, 2);
        answer(dev, 0, 2);
        answer(chetan, 0, 1);
        awaitResult(quiz);
        assertEquals(R.mipmap.ic_quiz_correct, icon(quiz));
        assertEquals("Venus, 1", option(quiz, R.id.answer0));
        assertEquals("Mars, 3", option(quiz, R.id.answer1));
        assertEquals("Jupiter, 0", option(quiz, R.id.answer2));

        // 2: no answer from the player, so the extra life is used up and the reborn dialog says so.
        awaitQuestion(quiz, "How many players are in a cricket team on the field?");
        answer(bina, 1, 3);
        answer(dev, 1, 3);
        answer(chetan, 1, 1);
        awaitResult(quiz);
        assertEquals(R.mipmap.ic_quiz_wrong, icon(quiz));
        assertEquals("11, 2", option(quiz, R.id.answer2));
        QuizStandIn.until(() -> shown(dialogView(R.id.tv_reborn)), 10_000);
        dialogView(R.id.tv_reborn).performClick();

        // 3: right again; the last result ends in the win dialog, then the winners.
        awaitQuestion(quiz, "Which river flows through Varanasi?");
        quiz.findViewById(R.id.answer0).performClick();
        answer(bina, 2, 1);
        answer(dev, 2, 1);
        awaitResult(quiz);
        assertEquals(R.mipmap.ic_quiz_correct, icon(quiz));
        QuizStandIn.until(() -> dialogView(R.id.tv_title) != null
                && ((TextView) dialogView(R.id.tv_title)).getText().toString().equals(quiz.getString(R.string.congratulation)), 10_000);
        QuizStandIn.until(() -> shown(quiz.findViewById(R.id.rl_rankings)), 20_000);
        assertEquals("3 winners", text(quiz, R.id.tv_ribbon));
        assertEquals(3, ((RecyclerView) quiz.findViewById(R.id.rv_winners)).getAdapter().getItemCount());

        Field pool = SoundEffectPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool sounds = (SoundPool) pool.get(SoundEffectPlayer.getInstance());
        for (int raw : new int[]{R.raw.countdown10, R.raw.correct, R.raw.wrong, R.raw.win}) {
            assertTrue(shadowOf(sounds).wasResourcePlayed(raw));
        }

        // After a win, back leaves at once and the lobby tells the server.
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
        playing.pause().stop().destroy();
        shadowOf(lobby).receiveResult(toQuiz, Activity.RESULT_OK, null);
        QuizStandIn.until(() -> "3".equals(server.quiz(me, "show/liveinfo?showid=1")
                .getAsJsonObject("data").get("onlineUsers").getAsString()), 10_000);

        // The rank list: the three winners side by side in the top row.
        lobby.findViewById(R.id.tv_rankings).performClick();
        RankListActivity ranks = Robolectric.buildActivity(RankListActivity.class, shadowOf(lobby).getNextStartedActivity()).setup().get();
        RecyclerView list = ranks.findViewById(R.id.recyclerview);
        QuizStandIn.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 10_000);
        assertEquals("Asha", text(ranks, R.id.tv_nickname1));
        assertEquals("₹333.33", text(ranks, R.id.tv_bonus1));
        assertEquals("Dev", text(ranks, R.id.tv_nickname3));

        // The account: winnings and balance, and a withdrawal is now possible.
        WithdrawActivity account = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        QuizStandIn.until(() -> text(account, R.id.tv_w_can_money).equals("₹333.33"), 10_000);
        assertTrue(account.findViewById(R.id.btn_goto_withdrawal).isEnabled());
        assertEquals("0", text(account, R.id.tv_w_lives));

        // The form (opened by the phone check): a request within the balance goes through.
        Intent toForm = new Intent(app, WithdrawFormActivity.class).putExtra("phone_num", "+919800000001");
        WithdrawFormActivity form = Robolectric.buildActivity(WithdrawFormActivity.class, toForm).setup().get();
        assertEquals("333.33", text(form, R.id.et_wf_withdrawal));
        ((EditText) form.findViewById(R.id.et_wf_name)).setText("Asha Rao");
        ((EditText) form.findViewById(R.id.et_wf_bank_num)).setText("12345678");
        ((EditText) form.findViewById(R.id.et_wf_ifs_code)).setText("SBIN0001234");
        ((EditText) form.findViewById(R.id.et_wf_withdrawal)).setText("150");
        form.findViewById(R.id.btn_sub).performClick();
        QuizStandIn.until(form::isFinishing, 10_000);
        assertEquals("183.33", server.quiz(me, "user/info").getAsJsonObject("data").get("balance").getAsString());
    }
}
