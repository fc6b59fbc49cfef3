/*
 * The scan screen's camera, on android.hardware.Camera. openDriver opens the back camera on the
 * preview surface, turned for the portrait screen, with its default preview size and continuous
 * focus where the camera has it. While the preview runs, requestPreviewFrame hands the next
 * preview frame (NV21, its luminance plane first) to a handler. The framing rectangle is the
 * square in the middle of the screen that the viewfinder draws; the decoder reads the same square
 * of the preview frame.
 */
package com.lanlevio.common.google.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

public final class CameraManager {
    private static final String TAG = CameraManager.class.getSimpleName();

    private static CameraManager cameraManager;

    private final Point screenResolution;
    private Point previewResolution;
    private Rect framingRect;
    private Camera camera;
    private int displayOrientation;
    private boolean previewing;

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

    /**
     * Opens the first back camera on the holder's surface. Without one, or when it can't be had
     * (taken by another app, no permission), the driver stays closed and no frame comes.
     */
    public void openDriver(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            for (int id = 0; camera == null && id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera = Camera.open(id);
                }
            }
            if (camera == null) {
                return;
            }
            // The screen stays upright (portrait), so the preview turns by the sensor's angle.
            displayOrientation = info.orientation;
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewResolution = new Point(size.width, size.height);
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Log.e(TAG, "the camera can't be opened", e);
            closeDriver();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to handler as message what, with the frame bytes as obj and its
     * width and height as arg1 and arg2. Nothing is sent while the preview is stopped.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing || handler == null) {
            return;
        }
        final Point size = previewResolution;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
            }
        });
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

    /**
     * The framing rectangle in preview frame coordinates. The frame is the sensor's picture, shown
     * turned by displayOrientation and stretched over the screen. The rectangle is centred, so a
     * quarter turn only swaps its axes and a half turn leaves it in place.
     */
    public Rect getFramingRectInPreview() {
        Rect rect = getFramingRect();
        if (displayOrientation % 180 == 0) {
            return new Rect(rect.left * previewResolution.x / screenResolution.x,
                    rect.top * previewResolution.y / screenResolution.y,
                    rect.right * previewResolution.x / screenResolution.x,
                    rect.bottom * previewResolution.y / screenResolution.y);
        }
        return new Rect(rect.top * previewResolution.x / screenResolution.y,
                rect.left * previewResolution.y / screenResolution.x,
                rect.bottom * previewResolution.x / screenResolution.y,
                rect.right * previewResolution.y / screenResolution.x);
    }
}
