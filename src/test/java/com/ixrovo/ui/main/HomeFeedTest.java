package com.ixrovo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixrovo.AppRun;
import com.ixrovo.MainActivity;
import com.ixrovo.R;
import com.qualerix.free.facebookadmoblib.facebookads.FacebookNativeAdsView;
import com.solvivo.admob.mkitmoblib.AdMainActivity;
import com.solvivo.admob.mkitmoblib.MobViewOne;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The home tab's feed against the stand-in server's channels and articles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedTest {

    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    @After
    public void newPhone() throws Exception {
        AppRun.newPhone();
    }

    private static String title(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.news_title)).getText().toString();
    }

    @Test
    public void channelTabsListTheirArticlesWithAnAdRefreshPageAndDropADislikedOne() throws Exception {
        MainActivity main = AppRun.startToMain();

        // One page per channel of the chosen language, in the server's order.
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Top", pager.getAdapter().getPageTitle(0));
        assertEquals("India", pager.getAdapter().getPageTitle(1));
        assertEquals("Clips", pager.getAdapter().getPageTitle(2));

        // The first channel: its four articles, newest first, with the server's ad as the fourth row.
        final RecyclerView list = AppRun.homeList(main);
        final RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(5, adapter.getItemCount());
        assertEquals("Monsoon reaches the coast two days early", title(list, 0));
        assertEquals(3002, adapter.getItemViewType(3));
        assertNotNull(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_mob1));
        assertTrue(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_mob1) instanceof MobViewOne);
        assertEquals(1000, adapter.getItemViewType(4));

        // Tapping the channel's tab again pulls down: nothing newer, so the tip says so.
        SlidingTabLayout tabs = (SlidingTabLayout) main.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        final TextView tip = (TextView) main.findViewById(R.id.notify_view_text);
        AppRun.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.article_nomore), tip.getText().toString());
        assertEquals(5, adapter.getItemCount());

        // Scrolling to the end asks for the next page behind a loading row, which goes again.
        list.scrollToPosition(4);
        list.scrollBy(0, 2000);
        assertEquals(100, adapter.getItemViewType(5));
        AppRun.waitFor(() -> adapter.getItemCount() == 5);

        // "Not interested" on the first article takes it out of the list.
        list.scrollToPosition(0);
        AppRun.pass(100);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dislike_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_popup_dislike).performClick();
        AppRun.waitFor(() -> adapter.getItemCount() == 4);
        AppRun.pass(600);
        assertEquals("Local club wins the district final", title(list, 0));
        assertEquals(main.getString(R.string.reducerelated), tip.getText().toString());
    }

    @Test
    public void theFeedAdsOptionStripOpensTheAd() throws Exception {
        MainActivity main = AppRun.startToMain();
        // The feed's ad (fourth row) has an option strip ("Open"); a tap on it opens the ad.
        View ad = AppRun.homeList(main).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_mob1);
        ad.findViewById(R.id.ad_opt).performClick();
        assertEquals(AdMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAudienceNetworkRowAsksTheSdkAndHidesWhenNoAdComes() throws Exception {
        MainActivity main = AppRun.startToMain();
        SlidingTabLayout tabs = (SlidingTabLayout) main.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        final RecyclerView list = (RecyclerView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerview);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        AppRun.pass(100);

        // The channel's fourth row is an Audience Network slot: the SDK is asked for its ad, and
        // with the ad service out of reach its error callback hides the row.
        assertEquals(4001, list.getAdapter().getItemViewType(3));
        final View ad = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ad_view);
        assertTrue(ad instanceof FacebookNativeAdsView);
        AppRun.waitFor(() -> ad.getVisibility() == View.GONE);
    }
}
