package mkit.player.controller;

import android.app.Activity;

import mkit.player.listener.PlayerListener;
import mkit.player.widget.VideoPlayerView;

/** The player of a post's detail screen; its listener gets the playback events. */
public class VideoController extends VideoPlayerController {

    public VideoController(Activity activity, VideoPlayerView playerView, PlayerListener listener) {
        super(activity, playerView);
        setVideoInfoListener(listener);
    }

    public void setAutoRotate(boolean autoRotate) {
        controllManager.setAutoRotate(autoRotate);
    }

    public void setMute(boolean mute) {
        setMuted(mute);
    }

    /** How often the video repeats; Integer.MAX_VALUE loops without end, 0 plays it once. */
    public void setLoopCount(int count) {
        setRepeatCount(count);
    }

    public void setVideoPath(String path) {
        setVideoUrl(path);
    }
}
