/*
 * Shows one video file from the "path" extra with a play button over it. Tapping the button hides
 * it and starts playback, and the end of playback shows it again. Leaving the screen pauses the
 * video. Confirm wraps the path in a one-item CaptureResult on EventBus, while back closes without
 * posting anything.
 */
package com.cjt2325.cameralibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.event.EventBus;
import com.cjt2325.cameralibrary.R;
import com.cjt2325.cameralibrary.model.CaptureResult;

import java.util.ArrayList;

/**
 * Plays a video picked from the gallery tab; confirm posts its path to EventBus with tag
 * "TakeVideo", as PicturePreviewActivty does for pictures, and closes.
 */
public class VideoPreViewActivity extends BaseActivity {

    private VideoView videoView;
    private ImageView playButton;
    /**
     * Read once in onCreate and used both as the video source and as the confirmed result.
     */
    private String path;

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, VideoPreViewActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        path = getIntent().getStringExtra("path");
        videoView = (VideoView) findViewById(R.id.video_preview);
        playButton = (ImageView) findViewById(R.id.iv_video_play);
        ImageView backButton = (ImageView) findViewById(R.id.ivPreBack);
        TextView confirmButton = (TextView) findViewById(R.id.btnConfirm);
        // Only sets the source; nothing plays until the button is tapped.
        videoView.setVideoPath(path);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Showing the button again lets the user start the video once more.
                playButton.setVisibility(View.VISIBLE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                // A list of one, since CaptureResult carries a list for pictures and videos alike.
                EventBus.getInstance().post(new CaptureResult(paths, "TakeVideo"));
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback while the screen is not in front.
        videoView.pause();
    }
}
