/*
 * Checks the help screens under Robolectric against the QuizStandIn server: the rules menu's
 * links, the web page screen they start, the feedback form and the rank list. setUp starts a
 * server, registers a player and logs the app in, keeping the player id in me for building
 * expected addresses. Screens are built one after another from the intents the previous screen
 * started, read with getNextStartedActivity, so each test walks the path a user would tap.
 */
package com.minedex.ui.gamerules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.minedex.QuizStandIn;
import com.minedex.R;
import com.minedex.ui.InteractionWebActivity;
import com.minedex.ui.rank.RankListActivity;
import com.valvato.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules menu, its web pages and the feedback form, and the rank list before any winner. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {
    private QuizStandIn server;
    private String me;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", standin.StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        server = QuizStandIn.start(600);
        me = server.player("Asha");
        QuizStandIn.login(RuntimeEnvironment.getApplication(), me);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void rulesAndFaqOpenTheirPagesAndFeedbackReachesTheServer() throws Exception {
        GameRulesActivity rules = Robolectric.buildActivity(GameRulesActivity.class).setup().get();
        rules.findViewById(R.id.tv_rules).performClick();
        Intent page = shadowOf(rules).getNextStartedActivity();
        // Both page addresses share this tail: app name, version, channel, the logged-in player id
        // and a final 0, so it only matches if the player from setUp is the one logged in.
        String tail = Constant.APP_NAME + "/" + Constant.APP_VER + "/" + Constant.PUB_CHANEL + "/" + me + "/0";
        assertEquals(Constant.SHARE_INVITECODE_URL + "share/rules/" + tail, page.getStringExtra("url_key"));
        rules.findViewById(R.id.tv_faq).performClick();
        // getNextStartedActivity consumes intents in start order, so this reads the FAQ intent,
        // not the rules intent already kept in page.
        assertEquals(Constant.SHARE_INVITECODE_URL + "share/faq/" + tail, shadowOf(rules).getNextStartedActivity().getStringExtra("url_key"));

        // The page screen loads the address and hands links of other schemes to the system.
        InteractionWebActivity web = Robolectric.buildActivity(InteractionWebActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(page.getStringExtra("url_key"), shadowOf(view).getLastLoadedUrl());
        // false lets the WebView load an ordinary https link itself. true, for a link in another
        // scheme, means the screen took the link over and started an ACTION_VIEW intent with the
        // same Uri.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/next"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "whatsapp://send?text=hi"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("whatsapp://send?text=hi"), out.getData());

        rules.findViewById(R.id.tv_feedback).performClick();
        FeedBackPostActivity form = Robolectric.buildActivity(FeedBackPostActivity.class,
                shadowOf(rules).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.edtContent)).setText("The timer froze");
        form.findViewById(R.id.feedback_submit_tv).performClick();
        // With content but no contact, the form refuses to submit and stays open.
        assertFalse("no contact yet", form.isFinishing());
        ((EditText) form.findViewById(R.id.contacts_edt)).setText(" asha@example.org ");
        form.findViewById(R.id.feedback_submit_tv).performClick();
        assertTrue(form.isFinishing());
        // Polls the server's feedback record for the contact address; contains passes whether or
        // not the surrounding spaces were trimmed.
        QuizStandIn.until(() -> server.call("GET", "standin/feedback", null).contains("asha@example.org"), 10_000);
        assertTrue(server.call("GET", "standin/feedback", null).contains("The timer froze"));
        // The success toast is polled for separately, for up to 5 seconds.
        QuizStandIn.until(() -> form.getString(R.string.submitted_successfully).equals(ShadowToast.getTextOfLatestToast()), 5_000);
    }

    @Test
    public void theRankListWithoutWinnersIsEmptyAndHidesSharingFromGuests() throws Exception {
        RankListActivity ranks = Robolectric.buildActivity(RankListActivity.class).setup().get();
        // Gives the list 1.5 seconds to load; on a new server with no winners it has no rows.
        QuizStandIn.run(1500);
        assertEquals(View.VISIBLE, ranks.findViewById(R.id.iv_share).getVisibility());
        // getChildCount counts only the rows laid out, so zero means nothing was bound.
        assertEquals(0, ((RecyclerView) ranks.findViewById(R.id.recyclerview)).getChildCount());

        // Saving "0" as utype before the second screen is built makes it hide sharing; INVISIBLE
        // keeps the icon's space, unlike GONE.
        com.valvato.utils.SharedPrefUtil.saveString(RuntimeEnvironment.getApplication(), "utype", "0");
        RankListActivity guest = Robolectric.buildActivity(RankListActivity.class).setup().get();
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.iv_share).getVisibility());
        guest.findViewById(R.id.iv_back).performClick();
        assertTrue(guest.isFinishing());
    }
}
