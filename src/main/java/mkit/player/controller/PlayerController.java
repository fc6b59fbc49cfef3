package mkit.player.controller;

import android.app.Activity;

import mkit.player.widget.VideoPlayerView;

/** The player of the video detail screen. */
public class PlayerController extends VideoPlayerController {

    public PlayerController(Activity activity, VideoPlayerView playerView) {
        super(activity, playerView);
    }

    public void onDestroy() {
        release();
    }

    /** True when the screen may close; false when the press left full screen. */
    public boolean canExit() {
        return handleBackPress();
    }
}
