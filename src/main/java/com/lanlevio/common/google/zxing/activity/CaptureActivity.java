/*
 * The QR scan screen. The camera preview (CameraManager) feeds frames to a background decode
 * thread, which reads the part inside the viewfinder's framing rectangle with zxing's
 * MultiFormatReader for QR codes, passing candidate points to the viewfinder as it goes. A frame
 * without a code asks for the next one; a decoded code ends the screen with RESULT_CODE_QR_SCAN and
 * the text under INTENT_EXTRA_KEY_QR_SCAN, which is how the callers read it. The camera opens once
 * the user has granted it; a decline closes the screen with a toast.
 */
package com.lanlevio.common.google.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanlevio.common.R;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.google.zxing.camera.CameraManager;
import com.lanlevio.common.google.zxing.view.ResultPointForwarder;
import com.lanlevio.common.google.zxing.view.ViewfinderView;
import com.lanlevio.common.util.ToastUtil;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * As the preview surface's callback, it learns when the surface exists, and the camera can only
 * open once it does.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    public static final int RESULT_CODE_QR_SCAN = 161;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    /**
     * These codes only pass between the two handlers below: a frame for the decode thread, and a
     * found or not-found result for the main thread.
     */
    private static final int MSG_FRAME = 1;
    private static final int MSG_DECODED = 2;
    private static final int MSG_NOT_FOUND = 3;

    private ViewfinderView viewfinderView;
    private SurfaceView previewView;
    /**
     * The camera opens only when both flags are true. Whichever becomes true last, the permission
     * result or surfaceCreated, calls startCamera.
     */
    private boolean hasSurface;
    private boolean cameraGranted;
    private MultiFormatReader reader;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Handler resultHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The viewfinder reads the framing rectangle as soon as it draws.
        CameraManager.init(getApplication());
        setContentView(R.layout.activity_capture);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        findViewById(R.id.iv_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The hints are set once and reused by decodeWithState on every frame. They limit the
        // search to QR codes, read the text as UTF-8, and forward candidate points to the
        // viewfinder.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointForwarder(viewfinderView));
        reader = new MultiFormatReader();
        reader.setHints(hints);

        // Each result comes back here on the main thread. A not-found result asks for one more
        // frame, and that frame's callback fires only once, so at most one frame is being decoded
        // at a time.
        resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODED) {
                    handleDecode((Result) msg.obj);
                } else if (msg.what == MSG_NOT_FOUND) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, MSG_FRAME);
                }
            }
        };
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        // Frames are decoded on this thread's looper, keeping the work off the UI thread. arg1 and
        // arg2 carry the frame's width and height, as requestPreviewFrame sends them.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_FRAME) {
                    Result result = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                    if (result != null) {
                        resultHandler.obtainMessage(MSG_DECODED, result).sendToTarget();
                    } else {
                        resultHandler.sendEmptyMessage(MSG_NOT_FOUND);
                    }
                }
            }
        };
        new RxPermissions(this).requestEach(Manifest.permission.CAMERA).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                if (!permission.granted) {
                    ToastUtil.showToast(CaptureActivity.this, getString(R.string.dialogtitle));
                    finish();
                    return;
                }
                cameraGranted = true;
                // If the surface does not exist yet, surfaceCreated opens the camera once it does.
                if (hasSurface) {
                    startCamera(previewView.getHolder());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = previewView.getHolder();
        // When the surface outlived the pause, surfaceCreated will not be called again, so the
        // camera starts here.
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Drops any frame or result still queued, so nothing is decoded or reported after the
        // camera closes. closeDriver stops the preview, so requestPreviewFrame sends nothing until
        // the camera is restarted.
        resultHandler.removeCallbacksAndMessages(null);
        decodeHandler.removeCallbacksAndMessages(null);
        CameraManager.get().closeDriver();
        // While the surface exists, the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Ends the decode looper. onPause has already removed its pending frames.
        decodeThread.quit();
        super.onDestroy();
    }

    private void startCamera(SurfaceHolder holder) {
        // onResume can run before the permission answer arrives; in that case the permission
        // callback calls this again.
        if (!cameraGranted) {
            return;
        }
        CameraManager.get().openDriver(holder);
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, MSG_FRAME);
    }

    /**
     * Looks for a QR code inside the framing rectangle of a luminance frame; null when there is
     * none (or the rectangle does not fit the frame).
     */
    Result decode(byte[] data, int width, int height) {
        // For example, on a 1080x1920 screen the square is 675px at (202, 622). With a 1920x1080
        // preview turned 90 degrees, it maps to (622, 202, 1297, 877) in the frame.
        Rect rect = CameraManager.get().getFramingRectInPreview();
        // A rectangle running past the frame, or a missing frame, gives null. The main thread
        // treats that as not found and asks for the next frame.
        if (data == null || rect.right > width || rect.bottom > height) {
            return null;
        }
        // NV21 frames begin with their luminance plane, so the source crops the rectangle straight
        // from those bytes. false means the crop is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                rect.left, rect.top, rect.width(), rect.height(), false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs in finally, so the reader's state is cleared after every frame, whether a code
            // was found or the decode threw.
            reader.reset();
        }
    }

    /** Ends the scan with the decoded text; an empty code is reported and scanning goes on. */
    void handleDecode(Result result) {
        String text = result.getText();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(this, getString(R.string.scan_failed));
            // Scanning goes on with a new frame, because the not-found path is not taken for an
            // empty result.
            CameraManager.get().requestPreviewFrame(decodeHandler, MSG_FRAME);
            return;
        }
        Intent data = new Intent();
        data.putExtra(INTENT_EXTRA_KEY_QR_SCAN, text);
        // The caller checks for this result code and reads the text under
        // INTENT_EXTRA_KEY_QR_SCAN.
        setResult(RESULT_CODE_QR_SCAN, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A second surfaceCreated without a surfaceDestroyed in between does not start the camera
        // again.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself closes in onPause.
        hasSurface = false;
    }
}
