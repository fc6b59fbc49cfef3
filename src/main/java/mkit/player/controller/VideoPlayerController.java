package mkit.player.controller;

import android.app.Activity;
import android.view.View;

import mkit.player.config.PlayerConfig;
import mkit.player.core.VideoPlayer;
import mkit.player.factory.PlayerFactory;
import mkit.player.listener.VideoPlayReset;
import mkit.player.view.PlayerControlView;
import mkit.player.widget.VideoPlayerView;

/**
 * A player for a list row or a detail screen, kept by {@link PlayerManager}: when it starts it
 * becomes the current player and the other loaded players are reset.
 */
public class VideoPlayerController extends VideoPlayer {
    /** setState: stop, free the player and show the preview again. */
    public static final int STATE_RESET = 1;

    private VideoPlayReset videoPlayReset;

    public VideoPlayerController(Activity activity, VideoPlayerView playerView) {
        this(activity, playerView, new PlayerConfig(activity));
    }

    public VideoPlayerController(Activity activity, VideoPlayerView playerView, PlayerConfig config) {
        super(activity, playerView, config, new VideoControllManager(activity));
    }

    public VideoPlayerController(Activity activity, VideoPlayerView playerView, PlayerFactory factory) {
        this(activity, playerView, configWith(activity, factory));
    }

    /** Plays with the given controls in place of the view's own. */
    public VideoPlayerController(Activity activity, VideoPlayerView playerView, PlayerControlView controlView) {
        this(activity, playerView);
        playerView.setControlView(controlView);
    }

    private static PlayerConfig configWith(Activity activity, PlayerFactory factory) {
        PlayerConfig config = new PlayerConfig(activity);
        config.setFactory(factory);
        return config;
    }

    public void setPlayUrl(String url) {
        setVideoUrl(url);
    }

    public void setPlayUri(String uri) {
        setVideoUrl(uri);
    }

    public void startPlay() {
        start();
    }

    public void play() {
        start();
    }

    public void setAutoPlay(boolean autoPlay) {
        config.autoPlay = autoPlay;
    }

    public void setLoopEnabled(boolean loop) {
        setLooping(loop);
    }

    public void setRepeatCount(int count) {
        config.loopCount = count;
        setLooping(count > 0);
    }

    /** Off: the controls' progress bar and times are hidden. */
    public void setPreviewEnabled(boolean enabled) {
        playerView.getControlView().setProgressEnabled(enabled);
    }

    public void setControllerEnabled(boolean enabled) {
        playerView.getControlView().setControllerEnabled(enabled);
    }

    public void setVideoPlayReset(VideoPlayReset reset) {
        videoPlayReset = reset;
    }

    /** What a tap on the play button does while nothing is loaded (usually: set the URL and start). */
    public void setOnPlayClickListener(View.OnClickListener listener) {
        playClickListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setOnPlayClickListener(listener);
    }

    public long getPosition() {
        return getCurrentPosition();
    }

    /** STATE_RESET stops the player and shows its preview; VideoPlayReset is told the state. */
    public void setState(int state) {
        if (state == STATE_RESET) {
            reset();
            if (videoPlayReset != null) videoPlayReset.onPlayReset(state);
        }
    }

    public void setPlayState(int state) {
        setState(state);
    }

    /** Pauses, then sets the state (see setState). */
    public void pause(int state) {
        pause();
        setState(state);
    }

    public boolean onBackPressed() {
        return handleBackPress();
    }

    public boolean canGoBack() {
        return handleBackPress();
    }

    @Override
    protected void onStart() {
        PlayerManager.getInstance().onStart(this);
    }

    @Override
    public void release() {
        super.release();
        PlayerManager.getInstance().onRelease(this);
    }
}
