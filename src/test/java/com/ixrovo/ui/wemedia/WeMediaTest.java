/*
 * Tests the we-media screens in Robolectric against the server at StandIn.url(): following and
 * unfollowing channels from WeMediaActivity's list, paging that list on scroll, a channel's
 * WeMediaDetailActivity and the JoinWeMediaActivity form. Follows are checked both in the local
 * database through SubChanelBeanDao and on screen through each row's follow and unfollow views.
 * The helpers run the main looper before reading a row so that rows changed since the last layout
 * are laid out again, and call dispatchOnScrolled by reflection to fire scroll listeners without
 * moving the list. tearDown puts back two static fields the screens change, so one test's database
 * session and state don't carry into the next.
 */
package com.ixrovo.ui.wemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovo.R;
import com.ixrovo.ui.Fresh;
import com.ixrovo.ui.setting.JoinWeMediaActivity;
import com.lanlevio.common.StandIn;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.greenbean.SubChanelBeanDao;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The we-media list, a channel's page and the application form, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WeMediaTest {
    /**
     * The application context used for the database session and preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        Fresh.device();
    }

    /**
     * Static fields outlive a test in the same JVM: wemediastate goes back to -1, and the DAO
     * session is dropped so the next test does not reuse this one's.
     */
    @After
    public void tearDown() {
        Constant.wemediastate = -1;
        DBhelper.daoSession = null;
    }

    /**
     * Idles the main looper first so pending layout has run; findViewHolderForAdapterPosition
     * returns null for a row that is not laid out, and reading itemView would then throw.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Follows stored on the phone; one follow in the list gives count 1.
     */
    private SubChanelBeanDao follows() {
        return DBhelper.getDaoSession(context).getSubChanelBeanDao();
    }

    /**
     * Calls RecyclerView's own dispatchOnScrolled with dx 0 and the given dy, which notifies
     * scroll listeners without scrolling anything.
     */
    private static void scrolled(RecyclerView list, int dy) {
        ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrolled",
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, dy));
    }

    @Test
    public void channelsAreFollowedAndUnfollowedFromTheList() throws Exception {
        WeMediaActivity screen = Robolectric.buildActivity(WeMediaActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.wemedialist);
        // The first page from the server holds three channels.
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("City Desk", text(row(list, 0), R.id.wemedia_name));

        // Following w1 stores it locally once the request goes through; the row then swaps its
        // follow button for unfollow.
        Fresh.click(row(list, 0).findViewById(R.id.wemedia_sub));
        StandIn.await(() -> follows().count() == 1);
        assertEquals("w1", follows().loadAll().get(0).getSubbid());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.wemedia_unsub).getVisibility());

        // Unfollowing removes the stored follow and brings the follow button back.
        Fresh.click(row(list, 0).findViewById(R.id.wemedia_unsub));
        StandIn.await(() -> follows().count() == 0);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.wemedia_sub).getVisibility());
    }

    @Test
    public void aPageIsAskedForOnlyFromTheSecondScrollToTheEnd() throws Exception {
        WeMediaActivity screen = Robolectric.buildActivity(WeMediaActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.wemedialist);
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
        // Lays out the last row so the list stands at its end before the scrolls.
        row(list, 2);

        // The first scroll at the end only arms loading, so the count stays 3.
        scrolled(list, 30);
        assertEquals(3, list.getAdapter().getItemCount());
        scrolled(list, 30);
        // A loading row stands at the end until the next page answers; an empty page removes it.
        assertEquals(4, list.getAdapter().getItemCount());
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
        // page reads 2 after one further page was asked for, even though that page came back
        // empty.
        assertEquals(2, (int) ReflectionHelpers.getField(screen, "page"));
    }

    @Test
    public void aChannelFollowedOnItsPageShowsFollowedInTheList() throws Exception {
        ActivityController<WeMediaActivity> listScreen = Robolectric.buildActivity(WeMediaActivity.class).setup();
        RecyclerView list = (RecyclerView) listScreen.get().findViewById(R.id.wemedialist);
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
        // A tap while the list is updating, before the row has its position again, opens nothing.
        View second = row(list, 1);
        // Leaves every row without a valid adapter position until the next layout, so the click
        // below lands on a row that has no position.
        list.getAdapter().notifyDataSetChanged();
        Fresh.click(second);
        assertNull(shadowOf(listScreen.get()).getNextStartedActivity());
        // row() idles first, so the row has its position again and this click opens the channel.
        Fresh.click(row(list, 1));
        Intent open = shadowOf(listScreen.get()).getNextStartedActivity();
        // The intent carries the channel id w2 under tid.
        assertEquals("w2", open.getStringExtra("tid"));

        WeMediaDetailActivity page = Robolectric.buildActivity(WeMediaDetailActivity.class, open).setup().get();
        RecyclerView articles = (RecyclerView) page.findViewById(R.id.wemediadetaillist);
        // More than one item: a header row first, then articles.
        StandIn.await(() -> articles.getAdapter().getItemCount() > 1);
        // The header shows the name passed in the topic extra.
        assertEquals(open.getStringExtra("topic"), text(row(articles, 0), R.id.subname));
        assertTrue(text(row(articles, 1), R.id.news_title).length() > 0);

        // Following from the page stores w2 and switches the page to its unfollow button.
        Fresh.click(page.findViewById(R.id.subbutton));
        StandIn.await(() -> page.findViewById(R.id.unsubbutton).getVisibility() == View.VISIBLE);
        assertEquals("w2", follows().loadAll().get(0).getSubbid());

        // Pausing and resuming the list refreshes its rows from the stored follows, so w2 shows
        // unfollow while w1 still shows follow.
        listScreen.pause().resume();
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.wemedia_unsub).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.wemedia_sub).getVisibility());
        // Destroying the list screen sets wemediastate back to -1.
        listScreen.pause().stop().destroy();
        assertEquals(-1, Constant.wemediastate);
    }

    @Test
    public void anApplicationIsSentOnceTheRequiredFieldsAreFilled() throws Exception {
        // With consent checked and name, email and WhatsApp filled but Facebook left empty, Send
        // is refused with the empty_facebook toast.
        JoinWeMediaActivity join = Robolectric.buildActivity(JoinWeMediaActivity.class).setup().get();
        ((CheckBox) join.findViewById(R.id.cb_privacy)).setChecked(true);
        ((EditText) join.findViewById(R.id.et_name)).setText("Kiran");
        ((EditText) join.findViewById(R.id.et_email)).setText("kiran@example.org");
        ((EditText) join.findViewById(R.id.et_whatsapp)).setText("9000000002");
        Fresh.click(join.findViewById(R.id.tv_send));
        assertEquals(context.getString(R.string.empty_facebook), ShadowToast.getTextOfLatestToast());

        ((EditText) join.findViewById(R.id.et_facebook)).setText("kiran.k");
        // With Facebook filled the form is sent; a sent form clears its fields, so an empty name
        // marks the answer.
        Fresh.click(join.findViewById(R.id.tv_send));
        StandIn.await(() -> ((EditText) join.findViewById(R.id.et_name)).getText().length() == 0);
        assertEquals(context.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        // The server must hold exactly one application under this name and Facebook account.
        assertTrue(StandIn.call("GET", "standin/applications?name=Kiran&facebook=kiran.k", null, null, null).contains("\"count\":1"));
    }
}
