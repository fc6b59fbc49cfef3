package mkit.player.controller;

import android.app.Activity;

import mkit.player.config.PlayerConfig;
import mkit.player.widget.VideoPlayerView;

/** A VideoPlayerController with the view's own controls and the given settings. */
public class DefaultVideoPlayerController extends VideoPlayerController {

    public DefaultVideoPlayerController(Activity activity, VideoPlayerView playerView, PlayerConfig config) {
        super(activity, playerView, config);
    }
}
