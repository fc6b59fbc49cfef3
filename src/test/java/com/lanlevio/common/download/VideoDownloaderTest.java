package com.lanlevio.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.lanlevio.common.R;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.share.ShareInfo2;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.valvato.Constant;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {
    private Application app;
    private Activity activity;
    private final StringBuilder calls = new StringBuilder();

    private final DownloadCallback callback = new DownloadCallback() {
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) { calls.append("pending "); }
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) { }
        public void completed(BaseDownloadTask task) { calls.append("completed "); }
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) { calls.append("paused "); }
        public void error(BaseDownloadTask task, Throwable e) { calls.append("error "); }
        public void warn(BaseDownloadTask task) { calls.append("warn "); }
    };

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        StandIn.url();
        app = RuntimeEnvironment.getApplication();
        // On a phone FileDownloader's service runs in its own process; here it is bound in place.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000);
    }


    private ShareInfo2 clip() {
        return new ShareInfo2(activity, "p3", "5", 2, StandIn.url() + "media/clip.mp4", "4", "7");
    }

    @Test
    public void savesTheVideoInTheDownloadFolderAndLogsTheDownload() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new VideoDownloader(activity, clip(), callback).download();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.indexOf("completed") >= 0 || calls.indexOf("error") >= 0;
            }
        });
        assertEquals("pending completed ", calls.toString());

        File saved = new File(Constant.VIDEO_DOWNLOAD_PATH + "clip.mp4");
        byte[] served = StandIn.readAll(new URL(StandIn.url() + "media/clip.mp4").openStream());
        assertArrayEquals(served, StandIn.readAll(new FileInputStream(saved)));
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String events = StandIn.call("GET", "standin/events", null, null, null);
                return events.contains("\"act\":\"download/start\",\"tid\":\"p3\"")
                        && events.contains("\"act\":\"download/succ\",\"tid\":\"p3\"");
            }
        });
    }

    @Test
    public void aPermanentDenialOffersTheAppSettingsInsteadOfDownloading() {
        new VideoDownloader(activity, clip(), callback).download();
        // The user answers the system request with "deny, don't ask again".
        RxPermissions.RequestFragment request = (RxPermissions.RequestFragment)
                activity.getFragmentManager().findFragmentByTag("rxpermissions.stand_in");
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(R.id.tv_common_dialog_message);
        assertEquals(activity.getString(R.string.permission_denied_storage), message.getText().toString());
        dialog.findViewById(R.id.tv_common_dialog_positive).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(calls.toString(), calls.length() > 0);
        assertTrue(dialog.isShowing());
    }
}
