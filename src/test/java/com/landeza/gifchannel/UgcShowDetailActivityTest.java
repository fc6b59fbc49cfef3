package com.landeza.gifchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.UgcDbUtils;
import com.valvato.ApiService;
import com.google.gson.Gson;
import com.valvato.greenbean.CommentInfo;
import com.valvato.greenbean.CommentParam;
import com.valvato.greenbean.User;
import com.valvato.nomalbean.UserComment;
import com.valvato.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/** A video post's detail screen against the stand-in server: likes, comments and the cached video. */
@RunWith(RobolectricTestRunner.class)
public class UgcShowDetailActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every Event posted since setUp, in arrival order; tests read the last one to see what the
     * screen announced most recently.
     */
    private final List<Event> events = new ArrayList<>();
    /**
     * Kept so tearDown can unsubscribe; otherwise the bus singleton would keep adding to this
     * test's list during later tests.
     */
    private Subscription subscription;
    /**
     * Both open() and the cache test use this URL, the latter as the key it hands to the cache
     * proxy.
     */
    private String playUrl;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        // standIn() both resets the clients and returns the server's base URL, which the clip path
        // is appended to.
        playUrl = Screens.standIn() + "media/clip.mp4";
        // what the app's start does before any share dialog can be built
        FacebookSdk.setApplicationId("100000000000000");
        FacebookSdk.sdkInitialize(context);
        subscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                events.add(event);
            }
        });
    }

    @After
    public void tearDown() {
        subscription.unsubscribe();
    }

    private UgcShowDetailActivity open() throws Exception {
        // position 4 comes back as the code of the update_like event, which the like test checks.
        Intent intent = new Intent(context, UgcShowDetailActivity.class)
                .putExtra("uuid", "p3").putExtra("atype", "5").putExtra("cid", 701).putExtra("sourceId", 2)
                .putExtra("playUrl", playUrl).putExtra("width", 320).putExtra("height", 240)
                .putExtra("content", "Tea time").putExtra("position", 4);
        final UgcShowDetailActivity activity = Robolectric.buildActivity(UgcShowDetailActivity.class, intent).setup().get();
        // The views label only gets its suffix once the detail response has arrived, so callers
        // start from a loaded screen.
        StandIn.await(() -> text(activity, R.id.tv_views).endsWith(activity.getString(R.string.views)));
        return activity;
    }

    private static String text(UgcShowDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aLikeIsKeptOnThisDeviceSentToTheServerAndToTheList() throws Exception {
        UgcShowDetailActivity activity = open();
        String before = text(activity, R.id.tv_like);
        // A label that is not all digits counts as zero: "12" expects 13 after the tap, any other
        // label expects 1.
        final int likes = (before.matches("\\d+") ? Integer.parseInt(before) : 0) + 1;
        activity.findViewById(R.id.tv_like).performClick();
        // The "+1" starts just above the button and rises inside its window, not below it.
        TextView tip = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Read before the main looper runs, while the rise has not yet moved the tip.
        float start = tip.getTranslationY();
        // Idling the main looper runs the pending layout and animation, so getTop and getLayout
        // hold final values.
        shadowOf(Looper.getMainLooper()).idle();
        // The tip's text bottom, its top plus the start offset, padding and text height, must fit
        // within its root view's height.
        assertTrue(start > 0 && tip.getTop() + start + tip.getTotalPaddingTop() + tip.getLayout().getHeight() <= tip.getRootView().getHeight());

        assertEquals("" + likes, text(activity, R.id.tv_like));
        // Exactly one like state for p3 is stored, and the cached item holds the new count.
        assertEquals(1, UgcDbUtils.queryLikeStates(context, "p3").size());
        assertEquals(likes, UgcDbUtils.queryUgcItems(context, "p3").get(0).getLikeCount());
        Event update = events.get(events.size() - 1);
        assertEquals("update_like", update.getTag());
        assertEquals(4, update.getCode());
        // The server is updated asynchronously, so its count is polled rather than asserted.
        StandIn.await(() -> StandIn.call("GET", "lolu/article/detail?tid=p3", null, null, null).contains("\"likeCount\":" + likes));

        // One like per device: the second tap only says so.
        activity.findViewById(R.id.tv_like).performClick();
        assertEquals(activity.getString(R.string.already_liked), ShadowToast.getTextOfLatestToast());
        // The count is unchanged after the refused tap.
        assertEquals("" + likes, text(activity, R.id.tv_like));
    }

    @Test
    public void theVideoIsFetchedOnceOntoThisMachineAndThenPlayedFromThere() throws Exception {
        open();
        // the player asked the cache proxy for the clip; the proxy keeps the whole file
        StandIn.await(() -> VideoCacheHolder.getProxy(context).getProxyUrl(playUrl).startsWith("file:"));
        java.io.File cached = new java.io.File(java.net.URI.create(VideoCacheHolder.getProxy(context).getProxyUrl(playUrl)));
        byte[] served = StandIn.readAll(new java.net.URL(playUrl).openStream());
        // Equal lengths show the cached file holds the whole clip the server served.
        assertEquals(served.length, cached.length());
    }

    @Test
    public void aCommentIsPostedOnTopAndItsAuthorCanDeleteIt() throws Exception {
        User guest = ApiService.getService(context).getUserInfo("0").toBlocking().first();
        // Saved under the uid preference, the guest becomes the current user, so the posted
        // comment counts as theirs and offers delete.
        SharedPrefUtil.saveString(context, "uid", guest.uid);
        final UgcShowDetailActivity activity = open();
        final RecyclerView comments = (RecyclerView) activity.findViewById(R.id.comments_view);
        // p3 has no comments at first, so the count of 1 below is this comment alone.
        StandIn.await(() -> activity.findViewById(R.id.tv_comments_empty).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.et_comment).performClick();
        // The comment input opens as a popup, and the wait lasts until it exists.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.et_comment_input)).setText("  Lovely tea  ");
        input.getContentView().findViewById(R.id.iv_send).performClick();

        // The child count matters too: getChildAt(0) below needs the row laid out, not just in the
        // adapter.
        StandIn.await(() -> comments.getAdapter().getItemCount() == 1 && comments.getChildCount() == 1);
        assertTrue(StandIn.call("GET", "comments/list/tid?tid=p3&p=1", null, null, null).contains("Lovely tea"));
        assertEquals("1", text(activity, R.id.tv_comment_count));
        View row = comments.getChildAt(0);
        // The spaces typed around the text are gone in the row.
        assertEquals("Lovely tea", ((TextView) row.findViewById(R.id.tv_content_gif)).getText().toString());

        // Own comment: delete is offered, asks first, and an emptied list says so.
        row.findViewById(R.id.tv_delete).performClick();
        // Delete asks first; the dialog's positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(com.lanlevio.common.R.id.tv_common_dialog_positive).performClick();
        StandIn.await(() -> activity.findViewById(R.id.tv_comments_empty).getVisibility() == View.VISIBLE);
        assertFalse(StandIn.call("GET", "comments/list/tid?tid=p3&p=1", null, null, null).contains("Lovely tea"));
        // The last event tells listeners a comment was removed.
        assertEquals("ugc_comment_reduce", events.get(events.size() - 1).getTag());
    }

    @Test
    public void aCommentsRepliesOpenInTheirOwnSheet() throws Exception {
        User guest = ApiService.getService(context).getUserInfo("0").toBlocking().first();
        CommentParam param = new CommentParam();
        param.uid = guest.uid;
        param.tid = "p5";
        param.atype = "3";
        param.content = "Where is this?";
        // The first comment is the thread's root; its cid is kept for the reply.
        String cid = ApiService.getService(context).postComment(new Gson().toJson(param)).toBlocking().first().cid;
        param.content = "Looks like the hills";
        param.target = new CommentInfo();
        // A reply to the root itself names the root as both target and root.
        param.target.cid = cid;
        param.target.root_cid = cid;
        ApiService.getService(context).postComment(new Gson().toJson(param)).toBlocking().first();

        // No play extras: p5 is opened as a picture post.
        Intent intent = new Intent(context, UgcShowDetailActivity.class)
                .putExtra("uuid", "p5").putExtra("atype", "3").putExtra("cid", 702).putExtra("sourceId", 2);
        final UgcShowDetailActivity activity = Robolectric.buildActivity(UgcShowDetailActivity.class, intent).setup().get();
        final RecyclerView comments = (RecyclerView) activity.findViewById(R.id.comments_view);
        // Rows arrive after the list loads, so both a child and the root's text are awaited.
        StandIn.await(() -> comments.getChildCount() > 0 && Screens.find(comments, "Where is this?") != null);
        View row = (View) Screens.find(comments, "Where is this?").getParent();
        row.findViewById(R.id.tv_reply).performClick();

        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Looks like the hills") != null);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The sheet's title counts the root's one reply.
        assertEquals("1" + activity.getString(R.string.reply), ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aHotReplyInTheThreadQuotesTheCommentItAnswers() throws Exception {
        User guest = ApiService.getService(context).getUserInfo("0").toBlocking().first();
        CommentParam param = new CommentParam();
        param.uid = guest.uid;
        param.tid = "p4";
        param.atype = "3";
        // The author name goes out with every comment here, which is where "@Ann" in the quote
        // comes from.
        param.user = new UserComment();
        param.user.name = "Ann";
        param.content = "Morning walk?";
        String root = ApiService.getService(context).postComment(new Gson().toJson(param)).toBlocking().first().cid;
        param.content = "Which park?";
        param.target = new CommentInfo();
        param.target.cid = root;
        param.target.root_cid = root;
        // The target now moves to the reply's cid while root_cid stays the root, so "The big one"
        // answers "Which park?" inside the same thread.
        param.target.cid = ApiService.getService(context).postComment(new Gson().toJson(param)).toBlocking().first().cid;
        param.content = "The big one";
        String answer = ApiService.getService(context).postComment(new Gson().toJson(param)).toBlocking().first().cid;
        // The answer to the first reply is liked, so it also heads the thread as a hot reply.
        StandIn.call("POST", "comments/digg", null, null, "param=" + URLEncoder.encode("{\"cid\":\"" + answer + "\"}", "UTF-8"));

        Intent intent = new Intent(context, UgcShowDetailActivity.class)
                .putExtra("uuid", "p4").putExtra("atype", "3").putExtra("cid", 702).putExtra("sourceId", 2);
        final UgcShowDetailActivity activity = Robolectric.buildActivity(UgcShowDetailActivity.class, intent).setup().get();
        final RecyclerView comments = (RecyclerView) activity.findViewById(R.id.comments_view);
        StandIn.await(() -> comments.getChildCount() > 0 && Screens.find(comments, "Morning walk?") != null);
        ((View) Screens.find(comments, "Morning walk?").getParent()).findViewById(R.id.tv_reply).performClick();

        // Hot header, the hot reply, all header, then both replies.
        StandIn.await(() -> {
            PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView list = sheet == null ? null : (RecyclerView) sheet.getContentView().findViewById(R.id.comments_detail_view);
            return list != null && list.getAdapter().getItemCount() == 5;
        });
        RecyclerView replies = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comments_detail_view);
        // Measuring and laying out at a fixed width makes the list create its rows;
        // findViewHolderForAdapterPosition finds only laid-out items.
        replies.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        replies.layout(0, 0, 1080, replies.getMeasuredHeight());
        TextView hot = (TextView) replies.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content_gif);
        // The hot reply reads as its own text followed by "@", the answered author, " : " and the
        // answered text.
        assertEquals("The big one@Ann : Which park?", hot.getText().toString());
    }
}
