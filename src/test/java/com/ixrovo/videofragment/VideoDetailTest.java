package com.ixrovo.videofragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrovo.AppRun;
import com.ixrovo.MainActivity;
import com.ixrovo.R;
import com.lanlevio.common.StandIn;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.valvato.DBhelper;
import com.valvato.greenbean.LikeStateDao;
import com.valvato.utils.SharedPrefUtil;

import mkit.player.controller.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** A video's detail screen as the videos tab opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoDetailTest {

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

    /** Opens the main screen on the videos tab (channel 500) and taps the first video's row. */
    public static VideoDetailActivity openFirstVideo(MainActivity[] mainOut) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final VideoListFragment list = VideoTabTest.openVideoTab(mainOut)[0];
        MainActivity main = mainOut[0];
        // The tab also registers the guest with the server, which comments need.
        AppRun.waitFor(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() > 0
                && !"-1".equals(SharedPrefUtil.getString(app, "uid", "-1")));
        AppRun.pass(100);
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_intent).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        return AppRun.open(VideoDetailActivity.class, open);
    }

    @Test
    public void aVideoFromTheListPlaysWithItsRelatedVideosAndIsLikedSharedAndDownloaded() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        MainActivity[] main = new MainActivity[1];
        final VideoDetailActivity detail = openFirstVideo(main);
        assertEquals("Street food tour", detail.tv_Content.getText().toString());
        assertNotNull(detail.mVideoPlayer.getPlay().getPlayer());

        // The main screen's task list came from the server through TaskAdapter.
        RecyclerView tasks = main[0].findViewById(R.id.main_lay_recycle);
        assertEquals(3, tasks.getAdapter().getItemCount());

        // Related videos: the other videos of the server, then a "more" row that shows them all.
        final RecyclerView related = detail.rc_relative_view;
        AppRun.waitFor(() -> related.getAdapter().getItemCount() == 4);
        assertEquals(1002, related.getAdapter().getItemViewType(3));
        AppRun.pass(100);
        related.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, related.getAdapter().getItemCount());

        // Like once (kept on the phone and sent); a second tap only says it is done.
        detail.tvDetailLike.performClick();
        assertEquals("1  Like", detail.tvDetailLike.getText().toString());
        assertEquals(1, DBhelper.getDaoSession(app).getLikeStateDao().queryBuilder().where(LikeStateDao.Properties.Uuid.eq("p8")).count());
        detail.tvDetailLike.performClick();
        assertEquals(app.getString(R.string.already_liked), ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> StandIn.call("GET", "lolu/article/detail?tid=p8", null, null, null).contains("\"likeCount\":1"));

        // Share to WhatsApp: the server's short link goes into the send intent.
        detail.tvDetailWhatsapp.performClick();
        final Intent[] send = new Intent[1];
        AppRun.waitFor(() -> {
            for (Intent i; send[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                send[0] = "com.whatsapp".equals(i.getPackage()) ? i : null;
            }
            return send[0] != null;
        });
        assertTrue(send[0].getStringExtra(Intent.EXTRA_TEXT).contains("Street food tour"));

        // Download: FileDownloader's service is bound in place, as on a phone in its own process,
        // and the reader allows storage when asked.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000);
        detail.tvDetailDown.performClick();
        RxPermissions.RequestFragment ask = (RxPermissions.RequestFragment) detail.getFragmentManager().findFragmentByTag("rxpermissions.stand_in");
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        StandIn.await(() -> StandIn.call("GET", "standin/events", null, null, null).contains("\"act\":\"download/succ\",\"tid\":\"p8\""));
        assertEquals(100, detail.mRoundProgressBar.getProgress());
    }
}
