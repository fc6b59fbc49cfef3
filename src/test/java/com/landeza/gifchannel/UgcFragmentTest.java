package com.landeza.gifchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrovo.AppRun;
import com.ixrovo.MainActivity;
import com.ixrovo.ui.GroupActivity;
import com.ixrovo.ui.MeTabTest;
import com.ixrovo.ui.NewSecondMeFragment;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.util.UgcDbUtils;
import com.lanlevio.common.widget.BottomNavigator.TabLayout;
import com.valvato.DBhelper;
import com.valvato.greenbean.ChannelItem;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The posts tab: a page per stored posts channel, each loading its channel's posts; a group's
 * posts from the me tab, and the comments of a post opened there.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    @After
    public void newPhone() throws Exception {
        AppRun.newPhone();
    }

    /** From the launcher: the me tab, its groups, and the first group (Funny) with its posts loaded. */
    private static UgcListActivity funnyGroup() throws Exception {
        MainActivity main = AppRun.startToMain();
        MeTabTest.tab(main, NewSecondMeFragment.class);
        main.findViewById(R.id.ll_me_club).performClick();
        GroupActivity groups = AppRun.open(GroupActivity.class, shadowOf(main).getNextStartedActivity());
        ((RecyclerView) groups.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        final UgcListActivity group = AppRun.open(UgcListActivity.class, shadowOf(groups).getNextStartedActivity());
        StandIn.await(() -> Screens.find(group.getWindow().getDecorView(), "When the rain stops just as you leave") != null);
        return group;
    }

    @Test
    public void aGroupsPostsFromTheMeTabShowWithNoErrorOverThem() throws Exception {
        // The group's newest post, p11, is a text post.
        UgcListActivity group = funnyGroup();
        View error = Screens.find(group.getWindow().getDecorView(), group.getString(R.string.gifchannel_network_error));
        assertTrue(error == null || !error.isShown());
    }

    @Test
    public void aReplyOnAPostsCommentCountsOnceItsThreadCloses() throws Exception {
        // Another reader has commented on the picture post p1 already.
        String other = StandIn.call("POST", "user/areg", "Mk-Device-Id", "another-phone", "lang=0");
        StandIn.call("POST", "comments", null, null, "param=" + URLEncoder.encode("{\"tid\":\"p1\",\"content\":\"So true\",\"uid\":\""
                + other.replaceAll("(?s).*\"uid\":\"([^\"]+)\".*", "$1") + "\"}", "UTF-8"));
        UgcListActivity group = funnyGroup();
        Screens.find(group.getWindow().getDecorView(), "When the rain stops just as you leave").performClick();
        final UgcDetailActivity post = AppRun.open(UgcDetailActivity.class, shadowOf(group).getNextStartedActivity());
        final View comments = post.findViewById(R.id.comments_view);
        StandIn.await(() -> Screens.find(comments, "So true") != null);
        final String oneReply = "1" + post.getString(R.string.reply);

        // No replies yet: the reply sheet opens; once sent, the thread opens, and the user closes it.
        ((View) Screens.find(comments, "So true").getParent()).findViewById(R.id.tv_reply).performClick();
        AppRun.pass(100);
        final PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) sheet.getContentView().findViewById(R.id.et_comment_input)).setText("Every single time");
        sheet.getContentView().findViewById(R.id.iv_send).performClick();
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != sheet);
        PopupWindow thread = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final TextView title = (TextView) thread.getContentView().findViewById(R.id.tv_title);
        StandIn.await(() -> oneReply.equals(title.getText().toString()));
        thread.dismiss();
        StandIn.await(() -> Screens.find(comments, oneReply + " >") != null);
    }

    @Test
    public void theMainScreensPostsTabListsTheServersPosts() throws Exception {
        MainActivity main = AppRun.startToMain();
        // The bar's second tab, after the videos.
        TabLayout bar = (TabLayout) main.findViewById(com.ixrovo.R.id.tab_layout_bottom);
        assertEquals("Posts", ((TextView) bar.getTabView(1).findViewById(R.id.txt_tab)).getText().toString());
        bar.getTabView(1).performClick();
        // The first of the server's posts channels (701, the app's own first) loads at once.
        final View root = main.getWindow().getDecorView();
        StandIn.await(() -> Screens.find(root, "When the rain stops just as you leave") != null);

        // "Not interested" on that first post takes it out, tells the server which one it was,
        // and leaves the post below it.
        ((View) Screens.find(root, "When the rain stops just as you leave").getParent()).findViewById(R.id.ugc_item_dislike).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_popup_dislike).performClick();
        StandIn.await(() -> Screens.find(root, "When the rain stops just as you leave") == null);
        assertTrue(Screens.find(root, "Me waiting for the last over") != null);
        StandIn.await(() -> StandIn.call("GET", "standin/reports", null, null, null).contains("\"tid\":\"p1\""));
    }

    @Test
    public void eachStoredChannelGetsAPageThatLoadsItsPostsWhenShown() throws Exception {
        Screens.standIn();
        // posts channels (type 3) as the app's start stores them; another language's are left out
        DBhelper.getDaoSession(context).getChannelItemDao().insertInTx(
                new ChannelItem(null, "701", "Funny", "", "en", 3, 0, 0, 0, false),
                new ChannelItem(null, "702", "Morning", "", "en", 3, 1, 0, 0, false),
                new ChannelItem(null, "701", "मज़ेदार", "", "hi", 3, 0, 0, 0, false));
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UgcFragment fragment = new UgcFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Morning", pager.getAdapter().getPageTitle(1));
        // A page loads its posts once it is shown: here the user turns to the second channel.
        pager.setCurrentItem(1);
        final View root = activity.getWindow().getDecorView();
        StandIn.await(() -> Screens.find(root, "Good morning everyone") != null);

        // The like button of a post counts it once and keeps it on this device.
        View row = (View) Screens.find(root, "Good morning everyone").getParent();
        TextView like = (TextView) row.findViewById(R.id.news_like);
        String before = like.getText().toString();
        int count = (before.matches("\\d+") ? Integer.parseInt(before) : 0) + 1;
        like.performClick();
        assertEquals("" + count, like.getText().toString());
        assertFalse(UgcDbUtils.queryLikeStates(context, "p4").isEmpty());
        StandIn.await(() -> StandIn.call("GET", "lolu/article/detail?tid=p4", null, null, null).contains("\"likeCount\":" + count));
        like.performClick();
        assertEquals(activity.getString(R.string.already_liked), ShadowToast.getTextOfLatestToast());
    }
}
