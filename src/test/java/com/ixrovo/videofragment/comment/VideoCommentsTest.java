/*
 * Drives the comment area of a video detail screen under Robolectric against the server named by
 * the content.server property, and checks both what the screens show and what the server returns
 * afterwards. Each test first writes data straight to the server through StandIn.call, such as a
 * second registered user and its comments. It then opens the first video through
 * VideoDetailTest.openFirstVideo and acts through views, popups and dialogs. send types into
 * whichever popup was opened last, so it must follow the tap that opens an input sheet. row forces
 * a layout so that view holders exist before one is looked up.
 */
package com.ixrovo.videofragment.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.net.URLEncoder;
import android.widget.TextView;

import com.ixrovo.AppRun;
import com.ixrovo.MainActivity;
import com.ixrovo.R;
import com.ixrovo.videofragment.VideoDetailActivity;
import com.ixrovo.videofragment.VideoDetailTest;
import com.lanlevio.common.StandIn;

import mkit.player.controller.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments under a video: post, like, reply, report and delete, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoCommentsTest {

    /**
     * Set once, before any test runs, so every test in the class sees the same content.server
     * address.
     */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", standin.StandIn.url());
    }

    /**
     * Annotated for both setup and teardown, so the reset also runs after a test that fails
     * midway; a player is released only when one is current.
     */
    @Before
    @After
    public void newPhone() throws Exception {
        AppRun.newPhone();
        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            PlayerManager.getInstance().release();
        }
    }

    /** Types into the input sheet the last tap opened and sends it. */
    private static void send(String text) {
        // Lets pending work run before the latest popup is read, so the sheet opened by the
        // previous tap is the one found.
        AppRun.pass(100);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = sheet.getContentView().findViewById(R.id.et_comment_input);
        input.setText(text);
        sheet.getContentView().findViewById(R.id.iv_send).performClick();
    }

    /**
     * Measures the list at 1080 pixels wide and up to 4000 high, then lays it out at that size, so
     * the adapter's current rows get bound view holders. It is called before every lookup because
     * posts and deletes change the rows. A position that does not fit gets no holder, and the
     * lookup throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aCommentIsPostedLikedRepliedToAndDeletedAndAnothersIsReported() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Another reader has commented on the first video (p8) already.
        String other = StandIn.call("POST", "user/areg", "Mk-Device-Id", "another-phone", "lang=0");
        // Pulls the uid out of the raw registration JSON with a regex, where (?s) lets .* span
        // newlines. If no uid field matches, replaceAll returns the whole response unchanged, and
        // that text would be used as the uid.
        String otherUid = other.replaceAll("(?s).*\"uid\":\"([^\"]+)\".*", "$1");
        // The seeded comment is sent form-encoded as a param field holding JSON, on video p8 under
        // the other user's uid; it is the row reported later.
        StandIn.call("POST", "comments", null, null, "param=" + URLEncoder.encode(
                "{\"tid\":\"p8\",\"content\":\"Great video\",\"uid\":\"" + otherUid + "\"}", "UTF-8"));

        // The one-element array passed in is not read afterwards by this test.
        final VideoDetailActivity detail = VideoDetailTest.openFirstVideo(new MainActivity[1]);
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.comments_view);
        final TextView count = (TextView) detail.findViewById(R.id.tv_comment_count);
        AppRun.waitFor(() -> comments.getAdapter().getItemCount() >= 1);
        // The count is taken once at least the seeded comment has loaded, so later checks are
        // relative to it. For example, if before is 1, posting makes 2 and deleting brings it back
        // to 1.
        final int before = comments.getAdapter().getItemCount();

        // Post: the comment goes on top of the list and to the server.
        detail.findViewById(R.id.et_comment).performClick();
        send("Looks tasty");
        AppRun.waitFor(() -> comments.getAdapter().getItemCount() == before + 1);
        // The count label shows the bare number, e.g. "2" when before is 1.
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        // Row 0 is the new comment because posts go on top, and only the reader's own comment
        // shows its delete control.
        assertEquals(View.VISIBLE, row(comments, 0).findViewById(R.id.tv_delete).getVisibility());
        // The text must also be on the server's first page of comments for p8.
        assertTrue(StandIn.call("GET", "comments/list/tid?tid=p8&p=1", null, null, null).contains("Looks tasty"));

        // Like it.
        TextView likes = row(comments, 0).findViewById(R.id.tv_like_count);
        // One tap on the like count raises it on the row itself from nothing to "1".
        likes.performClick();
        assertEquals("1", likes.getText().toString());

        // Reply: with no replies yet the reply sheet opens; once sent, the thread opens from the server.
        row(comments, 0).findViewById(R.id.tv_reply).performClick();
        // The reply tap opened an input sheet because the comment had no replies; sending through
        // it is what brings up the thread popup awaited next.
        send("Where is this?");
        // Until the thread popup is the latest one, findViewById on the input sheet gives null,
        // hence the null check before the reply count.
        AppRun.waitFor(() -> {
            RecyclerView replies = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.comments_detail_view);
            return replies != null && replies.getAdapter().getItemCount() > 0;
        });
        // Dismissed so the thread no longer sits over the list for the steps below.
        shadowOf(app).getLatestPopupWindow().dismiss();

        // Report the other reader's comment (long press): the report screen sends the chosen reason.
        row(comments, 1).findViewById(R.id.tv_content).performLongClick();
        // The long press opens an options dialog, and the report entry is found by its tag, which
        // is the report string's resource id.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.ll_operation_options).findViewWithTag(R.string.report).performClick();
        // The report entry starts CommentReportActivity instead of acting in place, so the intent
        // is taken from the application shadow and the screen is opened by hand.
        Intent toReport = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentReportActivity.class.getName(), toReport.getComponent().getClassName());
        CommentReportActivity report = AppRun.open(CommentReportActivity.class, toReport);
        report.findViewById(R.id.tv_submit).performClick();
        // Submitting with no reason chosen only shows a toast asking for one. The second reason is
        // then picked and submitted, and the screen finishing marks success.
        assertEquals(report.getString(R.string.choose_your_reason), ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.rb_comment_report2).performClick();
        report.findViewById(R.id.tv_submit).performClick();
        AppRun.waitFor(report::isFinishing);
        // The server's report log must mention the other reader's comment text, which ties the
        // report to that comment.
        assertTrue(StandIn.call("GET", "standin/reports", null, null, null).contains("Great video"));

        // Delete the own comment after confirming: one fewer, on the screen and on the server.
        row(comments, 0).findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation first, and the positive button of the common dialog
        // confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_positive).performClick();
        AppRun.waitFor(() -> comments.getAdapter().getItemCount() == before);
        assertEquals(String.valueOf(before), count.getText().toString());
        // After deletion, neither the list nor the server's first page holds the posted text.
        assertTrue(!StandIn.call("GET", "comments/list/tid?tid=p8&p=1", null, null, null).contains("Looks tasty"));
    }

    /** Posts a comment on the first video (p8) as uid, named Ann, answering target (root if given); its cid. */
    private static String post(String uid, String content, String target, String root) throws Exception {
        // Builds the optional target object naming the comment being answered and its thread root;
        // when target is null the comment is top-level and root is ignored.
        String to = target == null ? "" : ",\"target\":{\"cid\":\"" + target + "\",\"root_cid\":\"" + root + "\"}";
        // content and uid go into the JSON as they are, with no escaping, so the texts passed in
        // hold no quotes.
        String sent = StandIn.call("POST", "comments", null, null, "param=" + URLEncoder.encode("{\"tid\":\"p8\",\"content\":\""
                + content + "\",\"uid\":\"" + uid + "\",\"user\":{\"name\":\"Ann\"}" + to + "}", "UTF-8"));
        // Returns the cid from the response. Because the leading .* is greedy, the last cid field
        // wins when there are several, and with none the whole response comes back.
        return sent.replaceAll("(?s).*\"cid\":\"([^\"]+)\".*", "$1");
    }

    @Test
    public void aHotReplyInTheThreadQuotesTheCommentItAnswers() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        String other = StandIn.call("POST", "user/areg", "Mk-Device-Id", "another-phone", "lang=0");
        String otherUid = other.replaceAll("(?s).*\"uid\":\"([^\"]+)\".*", "$1");
        // Builds a thread: root is top-level, first answers root, and second answers first, with
        // root as the thread root of both.
        String root = post(otherUid, "Nice colours", null, null);
        String first = post(otherUid, "Where is this?", root, root);
        String second = post(otherUid, "In the hills", first, root);
        // The answer to the first reply is liked, so it also heads the thread as a hot reply.
        StandIn.call("POST", "comments/digg", null, null, "param=" + URLEncoder.encode("{\"cid\":\"" + second + "\"}", "UTF-8"));

        final VideoDetailActivity detail = VideoDetailTest.openFirstVideo(new MainActivity[1]);
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.comments_view);
        AppRun.waitFor(() -> comments.getAdapter().getItemCount() >= 1);
        row(comments, 0).findViewById(R.id.tv_reply).performClick();
        // Hot header, the hot reply, all header, then both replies.
        AppRun.waitFor(() -> {
            RecyclerView replies = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.comments_detail_view);
            return replies != null && replies.getAdapter().getItemCount() == 5;
        });
        RecyclerView replies = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.comments_detail_view);
        // Position 1 is the hot reply, just under its header.
        TextView hot = row(replies, 1).findViewById(R.id.tv_content);
        // The hot reply reads as its author and content, then @, then the author and content of
        // the comment it answers; both authors are Ann, the name post sets.
        assertEquals("Ann : In the hills@Ann : Where is this?", hot.getText().toString());
    }
}
