/*
 * The scan screen's camera. Cameras are devices this build has no driver for, so this is a plain
 * stand-in: it opens no hardware, and its preview is a blank frame the size of the screen, handed
 * out at PREVIEW_INTERVAL_MS intervals as luminance bytes, the way a camera's preview callback
 * delivers them. The framing rectangle is the square in the middle of the screen that the
 * viewfinder draws and the decoder reads.
 */
package com.lanlevio.common.google.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.util.Arrays;

public final class CameraManager {
    private static final int PREVIEW_INTERVAL_MS = 200;
    private static final int BLANK_LUMINANCE = 0x80;

    private static CameraManager cameraManager;

    private final Point screenResolution;
    private Rect framingRect;
    private boolean open;
    private boolean previewing;
    private byte[] blankFrame;

    private CameraManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) {
        open = true;
    }

    public void closeDriver() {
        stopPreview();
        open = false;
    }

    public void startPreview() {
        if (open) {
            previewing = true;
        }
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** The preview's size: the stand-in's frames match the screen. */
    public Point getPreviewResolution() {
        return screenResolution;
    }

    /**
     * Sends the next preview frame to handler as message what, with the frame bytes as obj and its
     * width and height as arg1 and arg2. Nothing is sent while the preview is stopped.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (!previewing || handler == null) {
            return;
        }
        if (blankFrame == null) {
            blankFrame = new byte[screenResolution.x * screenResolution.y];
            Arrays.fill(blankFrame, (byte) BLANK_LUMINANCE);
        }
        handler.sendMessageDelayed(handler.obtainMessage(what, screenResolution.x, screenResolution.y, blankFrame),
                PREVIEW_INTERVAL_MS);
    }

    /** The centred square, 5/8 of the screen's shorter side, where codes are looked for. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The framing rectangle in preview coordinates, which equal the screen's here. */
    public Rect getFramingRectInPreview() {
        return new Rect(getFramingRect());
    }
}
