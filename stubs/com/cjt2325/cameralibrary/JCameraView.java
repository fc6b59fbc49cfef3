// Stand-in for the camera library's JCameraView (the CJT2325 camera view), which no registry here
// serves and which needs a device camera. It draws a plain viewfinder and, instead of the camera,
// makes its own picture or writes its own short video file, handing them to the listener as the
// real view does. Written from the app's calls only.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A viewfinder with a shutter button. With features BUTTON_STATE_ONLY_CAPTURE a press takes a
 * picture and hands it to captureSuccess at once. With BUTTON_STATE_ONLY_RECORDER a press records
 * a short video into the save path; the CompleteCallBack hears complete(), and a confirm button
 * then hands the file to recordSuccess while a cancel button deletes it and calls cancel(). With
 * BUTTON_STATE_BOTH a press takes a picture and a long press records.
 */
public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private int features = BUTTON_STATE_BOTH;
    private String saveVideoPath;
    private JCameraListener listener;
    private CompleteCallBack completeCallBack;
    private boolean frontFacing;
    private boolean paused;
    private String recordedPath;
    private Bitmap recordedFrame;
    private final View viewfinder;
    private final TextView tipView;
    private final TextView shutterButton;
    private final LinearLayout confirmBar;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        viewfinder = new View(context);
        addView(viewfinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        ((LayoutParams) tipView.getLayoutParams()).bottomMargin = (int) (150 * density);
        shutterButton = button(context, R.string.jcamera_shutter, Color.WHITE, Color.BLACK);
        LayoutParams shutterParams = new LayoutParams((int) (72 * density), (int) (72 * density),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shutterParams.bottomMargin = (int) (60 * density);
        addView(shutterButton, shutterParams);
        confirmBar = new LinearLayout(context);
        confirmBar.addView(button(context, R.string.jcamera_cancel, Color.DKGRAY, Color.WHITE),
                new LinearLayout.LayoutParams(0, (int) (56 * density), 1));
        confirmBar.addView(button(context, R.string.jcamera_confirm, Color.rgb(0x21, 0x96, 0xf3), Color.WHITE),
                new LinearLayout.LayoutParams(0, (int) (56 * density), 1));
        confirmBar.setVisibility(GONE);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        barParams.bottomMargin = (int) (60 * density);
        addView(confirmBar, barParams);
        confirmBar.getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new File(recordedPath).delete();
                showShutter();
                if (completeCallBack != null) {
                    completeCallBack.cancel();
                }
            }
        });
        confirmBar.getChildAt(1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShutter();
                if (listener != null) {
                    listener.recordSuccess(recordedPath, recordedFrame);
                }
            }
        });
        shutterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (features == BUTTON_STATE_ONLY_RECORDER) {
                    record();
                } else {
                    capture();
                }
            }
        });
        shutterButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (features == BUTTON_STATE_BOTH) {
                    record();
                    return true;
                }
                return false;
            }
        });
        showViewfinder();
    }

    private static TextView button(Context context, int text, int background, int textColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextColor(textColor);
        button.setBackgroundColor(background);
        return button;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.listener = listener;
    }

    public void setOnCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }

    /** Turns from the back camera to the front one and back. */
    public void switchCamera() {
        frontFacing = !frontFacing;
        showViewfinder();
    }

    /** Told by the host once the camera permission is granted. */
    public void cameraHasOpened() {
        showViewfinder();
    }

    public void onResume() {
        paused = false;
        showViewfinder();
    }

    public void onPause() {
        paused = true;
        showViewfinder();
    }

    private void showViewfinder() {
        viewfinder.setBackgroundColor(paused ? Color.BLACK : frontFacing ? Color.rgb(0x3e, 0x5c, 0x76) : Color.rgb(0x2e, 0x4a, 0x3c));
    }

    private void showShutter() {
        confirmBar.setVisibility(GONE);
        shutterButton.setVisibility(VISIBLE);
    }

    /** The picture the stand-in camera sees: the viewfinder's colour with a light disc. */
    private Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(frontFacing ? Color.rgb(0x3e, 0x5c, 0x76) : Color.rgb(0x2e, 0x4a, 0x3c));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0xf5, 0xd0, 0x6f));
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 4f, paint);
        return bitmap;
    }

    private void capture() {
        if (listener != null) {
            listener.captureSuccess(picture(480, 640));
        }
    }

    /** Writes the stand-in's short clip as a new file in the save path. */
    private void record() {
        File dir = new File(saveVideoPath);
        dir.mkdirs();
        File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getResources().openRawResource(R.raw.jcamera_clip);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return;
        }
        recordedPath = file.getPath();
        recordedFrame = picture(240, 320);
        shutterButton.setVisibility(GONE);
        confirmBar.setVisibility(VISIBLE);
        if (completeCallBack != null) {
            completeCallBack.complete();
        }
    }

    public interface CompleteCallBack {
        /** A recording has ended and waits to be confirmed or cancelled. */
        void complete();

        /** The recording was thrown away. */
        void cancel();
    }
}
