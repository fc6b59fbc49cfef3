package com.landeza.gifchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.common.StandIn;
import com.lanlevio.common.util.UgcDbUtils;
import com.valvato.DBhelper;
import com.valvato.greenbean.ChannelItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The posts tab: a page per stored posts channel, each loading its channel's posts. */
@RunWith(RobolectricTestRunner.class)
public class UgcFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Test
    public void eachStoredChannelGetsAPageThatLoadsItsPostsWhenShown() throws Exception {
        Screens.standIn();
        // posts channels (type 3) as the app's start stores them; another language's are left out
        DBhelper.getDaoSession(context).getChannelItemDao().insertInTx(
                new ChannelItem(null, "31", "Funny", "", "en", 3, 0, 0, 0, false),
                new ChannelItem(null, "32", "Morning", "", "en", 3, 1, 0, 0, false),
                new ChannelItem(null, "31", "मज़ेदार", "", "hi", 3, 0, 0, 0, false));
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
