package com.lanlevio.common.google.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.zxing.Result;
import com.lanlevio.common.google.zxing.camera.CameraManager;
import com.lanlevio.common.util.QrCodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    @Test
    public void aCodeInTheViewfinderEndsTheScanWithItsText() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).create().get();
        Point size = CameraManager.get().getPreviewResolution();
        Rect frame = CameraManager.get().getFramingRectInPreview();

        // A preview frame (luminance bytes) showing the app's own invite QR code, logo and all,
        // inside the framing rectangle on a white ground.
        String link = "http://127.0.0.1/i/K3X9Q";
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        int side = frame.width() - 40;
        Bitmap qr = QrCodeUtil.generateQrCode(link, side, logo);
        byte[] preview = new byte[size.x * size.y];
        Arrays.fill(preview, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int p = qr.getPixel(x, y);
                preview[(frame.top + 20 + y) * size.x + frame.left + 20 + x] =
                        (byte) ((Color.red(p) + Color.green(p) + Color.blue(p)) / 3);
            }
        }

        // The stand-in camera's blank preview holds no code, so scanning goes on.
        byte[] blank = new byte[size.x * size.y];
        Arrays.fill(blank, (byte) 0x80);
        assertNull(activity.decode(blank, size.x, size.y));

        Result result = activity.decode(preview, size.x, size.y);
        assertEquals(link, result.getText());
        activity.handleDecode(result);
        assertEquals(CaptureActivity.RESULT_CODE_QR_SCAN, shadowOf(activity).getResultCode());
        assertEquals(link, shadowOf(activity).getResultIntent().getStringExtra("qr_scan_result"));
        assertTrue(activity.isFinishing());
    }
}
