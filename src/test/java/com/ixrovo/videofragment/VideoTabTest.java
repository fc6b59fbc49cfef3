package com.ixrovo.videofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.ixrovo.AppRun;
import com.ixrovo.MainActivity;
import com.ixrovo.R;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.widget.BottomNavigator.TabLayout;
import com.valvato.DBhelper;
import com.valvato.greenbean.ChannelItem;
import com.valvato.greenbean.HolgaUgcItem;
import com.valvato.greenbean.HolgaUgcItemDao;
import com.valvato.utils.SharedPrefUtil;

import java.util.List;
import java.util.UUID;

import mkit.player.controller.PlayerManager;
import mkit.player.widget.VideoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The videos tab of the main screen, against the stand-in server (channel 500 holds two videos). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h480dp-xhdpi")
public class VideoTabTest {

    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", standin.StandIn.url());
    }

    @Before
    @After
    public void newPhone() throws Exception {
        AppRun.newPhone();
        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            PlayerManager.getInstance().release();
        }
    }

    static ChannelItem channel(String id, String lang, String name, int position) {
        ChannelItem c = new ChannelItem();
        c.setChannelId(id);
        c.setType(7);
        c.setLang(lang);
        c.setName(name);
        c.setPosition(position);
        return c;
    }

    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Opens the main screen with two English video channels (and a Hindi one) stored, as the splash
     * stores them, and shows the first channel's page: a page loads when it is shown after its
     * view exists (only the default channel, 500, loads as its view is made), so the reader
     * looks at the second channel first and comes back.
     */
    static VideoListFragment[] openVideoTab(MainActivity[] mainOut) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // This phone, which the server hasn't served before.
        SharedPrefUtil.saveString(app, "did", "phone-" + UUID.randomUUID());
        SharedPrefUtil.saveBoolean(app, "main_login_dialog", false);
        DBhelper.getDaoSession(app).getChannelItemDao().insertInTx(channel("500", "en", "Trending", 0),
                channel("9", "en", "Clips", 1), channel("500", "hi", "Trending (hi)", 0));
        MainActivity main = AppRun.open(MainActivity.class, new Intent(app, MainActivity.class));
        mainOut[0] = main;
        // The main screen opens on home; the reader taps the videos tab, the first of the bar.
        ((TabLayout) main.findViewById(R.id.tab_layout_bottom)).getTabView(0).performClick();
        VideoFragment videos = find(main.getSupportFragmentManager().getFragments(), VideoFragment.class);
        // One page per channel of the chosen language (English), in stored order.
        assertEquals(2, videos.videoViewPager.getAdapter().getCount());
        assertEquals("Clips", videos.videoViewPager.getAdapter().getPageTitle(1));
        List<Fragment> pages = videos.getChildFragmentManager().getFragments();
        final VideoListFragment trending = (VideoListFragment) pages.get(0);
        final VideoListFragment clips = (VideoListFragment) pages.get(1);
        videos.videoViewPager.setCurrentItem(1);
        AppRun.waitFor(() -> clips.recyclerView.getAdapter() != null && clips.recyclerView.getAdapter().getItemCount() == 1);
        videos.videoViewPager.setCurrentItem(0);
        AppRun.waitFor(() -> trending.recyclerView.getAdapter() != null && trending.recyclerView.getAdapter().getItemCount() == 2);
        return new VideoListFragment[]{trending, clips};
    }

    @Test
    public void fromTheLauncherTheTabListsTheVideosOfChannel500() throws Exception {
        MainActivity main = AppRun.startToMain();
        ((TabLayout) main.findViewById(R.id.tab_layout_bottom)).getTabView(0).performClick();
        VideoFragment videos = find(main.getSupportFragmentManager().getFragments(), VideoFragment.class);
        assertEquals("Trending", videos.videoViewPager.getAdapter().getPageTitle(0));
        final VideoListFragment first = (VideoListFragment) videos.getChildFragmentManager().getFragments().get(0);
        AppRun.waitFor(() -> first.recyclerView.getAdapter() != null && first.recyclerView.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theTabListsTheLanguagesChannelsAndItsListLoadsPagesRefreshesSavesAndPlaysInline() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SharedPrefUtil.saveString(app, "uid", "video-viewer-1");
        MainActivity[] main = new MainActivity[1];
        final VideoListFragment trending = openVideoTab(main)[0];

        // The page shown loads its channel and keeps the page in the database.
        assertEquals("2 new videos", trending.notifyText.getText().toString());
        HolgaUgcItemDao saved = DBhelper.getDaoSession(app).getHolgaUgcItemDao();
        List<HolgaUgcItem> rows = saved.loadAll();
        assertEquals(3, rows.size());
        assertEquals("500", rows.get(0).getCid());
        assertEquals(1, rows.get(0).getWay());

        // Play the first video in its row: the row's player becomes the current one and the play is logged.
        AppRun.pass(100);
        VideoPlayerView player = trending.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.exo_item_player_view);
        player.getPlay().onPlayClicked();
        assertSame(player.getPlay(), PlayerManager.getInstance().getCurrentPlayer());
        AppRun.waitFor(() -> StandIn.call("GET", "standin/events?act=play/recommend/list&tid=" + rows.get(0).getUuid(), null, null, null).contains("\"count\":1"));

        // Scrolling to the end asks for the next page; the channel has no more.
        trending.recyclerView.scrollBy(0, 2000);
        AppRun.waitFor(() -> app.getString(R.string.nomore).equals(trending.notifyText.getText().toString()));
        assertEquals(2, trending.recyclerView.getAdapter().getItemCount());

        // A reader the server has not served yet (as after a login) pulls down through the bottom
        // tab: the videos come again on top, above a "last seen here" row.
        SharedPrefUtil.saveString(app, "uid", "video-viewer-2");
        ((TabLayout) main[0].findViewById(R.id.tab_layout_bottom)).getTabView(0).performClick();
        final RecyclerView.Adapter<?> adapter = trending.recyclerView.getAdapter();
        AppRun.waitFor(() -> adapter.getItemCount() == 5);
        assertEquals(101, adapter.getItemViewType(2));
        assertEquals(5, saved.count());
    }
}
