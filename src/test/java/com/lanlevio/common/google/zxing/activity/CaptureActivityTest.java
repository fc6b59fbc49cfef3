package com.lanlevio.common.google.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixrovo.AppRun;
import com.ixrovo.MainActivity;
import com.ixrovo.R;
import com.ixrovo.ui.MeTabTest;
import com.ixrovo.ui.NewSecondMeFragment;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.google.zxing.camera.CameraManager;
import com.minedex.ui.web.NewAwardWebActivity;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.greenbean.User;
import com.valvato.utils.SharedPrefUtil;

import java.util.Arrays;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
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

    /** A user of the given device registered through the app's clients; their invite code. */
    private String registered(String device, String utype) {
        SharedPrefUtil.saveString(context, "did", device + UUID.randomUUID());
        SharedPrefUtil.saveString(context, "uid", "-1");
        User guest = ApiService.getService(context).getUserInfo("0").toBlocking().first();
        SharedPrefUtil.saveString(context, "uid", guest.uid);
        String code = ApiService.getAwardService(context).userRegister(device, "", utype).toBlocking().first().getData().getInviteCode();
        SharedPrefUtil.saveString(context, Constant.LOGIN_STATE, "1");
        SharedPrefUtil.saveString(context, Constant.USER_UTYPE, utype);
        return code;
    }

    /** Taps the me tab's Scan; the scan screen it asks for. */
    private static ShadowActivity.IntentForResult scanFromMeTab(MainActivity main) {
        MeTabTest.tab(main, NewSecondMeFragment.class);
        main.findViewById(R.id.tv_to_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        return scan;
    }

    @Test
    public void theMeTabsScanReadsAFriendsInviteCodeOffTheCamera() throws Exception {
        String link = Constant.SHAREURL + registered("friend", "1");
        registered("me", "3"); // a phone user scans without binding a phone first
        // The phone's back camera, its sensor a quarter turn from the portrait screen.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = AppRun.startToMain();
        ShadowActivity.IntentForResult scan = scanFromMeTab(main);
        CaptureActivity capture = AppRun.open(CaptureActivity.class, scan.intent);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }

        // The camera's next preview frame (NV21) shows the friend's code in the middle.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height) / 3;
        BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - (size.width - code.getWidth()) / 2, cy = y - (size.height - code.getHeight()) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        StandIn.await(() -> capture.isFinishing());

        // The text goes back to the me tab, which adds the friend's invite code.
        assertEquals(CaptureActivity.RESULT_CODE_QR_SCAN, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(link, result.getStringExtra(CaptureActivity.INTENT_EXTRA_KEY_QR_SCAN));
        shadowOf(main).receiveResult(scan.intent, CaptureActivity.RESULT_CODE_QR_SCAN, result);
        StandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent added = shadowOf(main).getNextStartedActivity();
        assertEquals(NewAwardWebActivity.class.getName(), added.getComponent().getClassName());
        assertEquals(Constant.ADD_CODE_SUCCESS, added.getStringExtra(Constant.AWARD_INTENT_URL));
    }

    @Test
    public void aDeclinedCameraClosesTheScanScreenWithoutOpeningIt() throws Exception {
        registered("me", "3");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MainActivity main = AppRun.startToMain();
        CaptureActivity capture = AppRun.open(CaptureActivity.class, scanFromMeTab(main).intent);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertNull(ReflectionHelpers.getField(CameraManager.get(), "camera"));

        capture.getFragmentManager().findFragmentByTag("rxpermissions.stand_in").onRequestPermissionsResult(1,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(capture.isFinishing());
        assertEquals(capture.getString(com.lanlevio.common.R.string.dialogtitle), ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getField(CameraManager.get(), "camera"));
    }
}
