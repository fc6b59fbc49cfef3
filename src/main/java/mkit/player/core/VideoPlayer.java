package mkit.player.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

import mkit.player.config.PlayerConfig;
import mkit.player.controller.VideoControllManager;
import mkit.player.listener.ChangeViewType;
import mkit.player.listener.VideoInfoListener;
import mkit.player.util.LogUtil;
import mkit.player.widget.VideoPlayerView;

/**
 * Plays one URL through ExoPlayer in a {@link VideoPlayerView}: loads it, reports its states and
 * errors to the view's controls and to a {@link VideoInfoListener}, and handles full screen through
 * a {@link VideoControllManager}. The ExoPlayer is made on the first prepare() and freed by
 * release() and reset(); a later start() makes a new one.
 */
public class VideoPlayer implements Player.Listener {
    private static final String TAG = "VideoPlayer";

    protected final Activity activity;
    protected final VideoPlayerView playerView;
    protected final PlayerConfig config;
    protected final VideoControllManager controllManager;
    protected VideoInfoListener videoInfoListener;
    /** Called by a tap on the play button while nothing is loaded; without it the player starts itself. */
    protected View.OnClickListener playClickListener;

    private SimpleExoPlayer player;
    private String url;
    private String preparedUrl;
    private boolean started;
    private boolean resumeOnResume;
    private int loopsLeft;

    public VideoPlayer(Activity activity, VideoPlayerView playerView, VideoControllManager controllManager) {
        this(activity, playerView, new PlayerConfig(activity), controllManager);
    }

    protected VideoPlayer(Activity activity, VideoPlayerView playerView, PlayerConfig config, VideoControllManager controllManager) {
        this.activity = activity;
        this.playerView = playerView;
        this.config = config;
        this.controllManager = controllManager;
        playerView.attachPlayer(this);
    }

    public void setVideoUrl(String url) {
        if (preparedUrl != null && !preparedUrl.equals(url)) {
            releasePlayer();
            playerView.showPreview(true);
            playerView.getControlView().update();
        }
        this.url = url;
    }

    public void setLooping(boolean looping) {
        config.looping = looping;
        if (player != null) player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    public void setMuted(boolean muted) {
        config.muted = muted;
        if (player != null) player.setVolume(muted ? 0f : 1f);
    }

    public void setStartPosition(long positionMs) {
        config.startPosition = positionMs;
    }

    public void setVideoInfoListener(VideoInfoListener listener) {
        videoInfoListener = listener;
    }

    /** Loads the URL from the start position; plays at once only with auto-play on. */
    public void prepare() {
        if (url == null) return;
        if (player == null) {
            player = config.getFactory().createPlayer();
            player.addListener(this);
            player.setVideoTextureView(playerView.getTextureView());
        }
        player.setVolume(config.muted ? 0f : 1f);
        player.setRepeatMode(config.looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        loopsLeft = config.loopCount;
        player.setMediaSource(config.getFactory().createMediaSource(url), config.startPosition);
        preparedUrl = url;
        started = false;
        player.setPlayWhenReady(config.autoPlay);
        player.prepare();
        playerView.getControlView().update();
    }

    /** Plays: loads the URL if it isn't loaded (or failed), replays it if it ended, else resumes. */
    public void start() {
        if (url == null) return;
        if (player == null || !url.equals(preparedUrl) || player.getPlaybackState() == Player.STATE_IDLE) {
            prepare();
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
            started = false;
        }
        player.setPlayWhenReady(true);
        onStart();
        playerView.getControlView().update();
    }

    /** Called when start() begins playback; a controller makes itself the current player here. */
    protected void onStart() {
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        } else {
            config.autoPlay = playWhenReady;
        }
    }

    /** Plays the loaded video again from its start. */
    public void replay() {
        if (player == null || preparedUrl == null) {
            start();
            return;
        }
        player.seekTo(0);
        started = false;
        player.setPlayWhenReady(true);
        if (player.getPlaybackState() == Player.STATE_IDLE) player.prepare();
        playerView.getControlView().update();
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        } else {
            config.startPosition = positionMs;
        }
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    public long getBufferedPosition() {
        return player == null ? 0 : player.getBufferedPosition();
    }

    /** The ExoPlayer, or null while nothing is loaded. */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public VideoPlayerView getPlayerView() {
        return playerView;
    }

    /** Whether a URL is loaded (or loading), failed or not. */
    public boolean isActive() {
        return player != null && preparedUrl != null;
    }

    public void toggleFullScreen() {
        if (controllManager.isFullScreen()) {
            controllManager.exitFullScreen();
        } else {
            controllManager.enterFullScreen(playerView);
        }
    }

    /** Leaves full screen if in it: returns false then (the press is used), true when the screen may close. */
    public boolean handleBackPress() {
        if (controllManager.isFullScreen()) {
            controllManager.exitFullScreen();
            return false;
        }
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (isActive() || controllManager.isFullScreen()) {
            controllManager.onConfigurationChanged(newConfig, playerView);
        }
    }

    /** Pauses for the host screen's onPause; onResume plays again if it was playing. */
    public void onPause() {
        resumeOnResume = player != null && player.getPlayWhenReady();
        pause();
    }

    public void onResume() {
        if (resumeOnResume && player != null) player.setPlayWhenReady(true);
        resumeOnResume = false;
    }

    /** Frees the ExoPlayer; a later start() loads the URL again. */
    public void release() {
        controllManager.exitFullScreen();
        releasePlayer();
        playerView.getControlView().update();
    }

    /** Stops and frees the ExoPlayer and shows the preview again. */
    public void reset() {
        controllManager.exitFullScreen();
        releasePlayer();
        config.startPosition = 0;
        playerView.showPreview(true);
        playerView.getControlView().resetBar();
        playerView.getOnClickInfoListener().changeView(ChangeViewType.VIEW_TITLE, View.VISIBLE);
        playerView.getOnClickInfoListener().changeView(ChangeViewType.VIEW_NUMBER_TIME, View.VISIBLE);
    }

    /** Called by the control view's play button. */
    public void onPlayClicked() {
        if (isActive() && url != null && url.equals(preparedUrl) && player.getPlayerError() == null) {
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                replay();
            } else if (player.getPlayWhenReady()) {
                pause();
            } else {
                start();
            }
        } else if (playClickListener != null) {
            playClickListener.onClick(playerView);
        } else {
            start();
        }
    }

    /** Called when the player view leaves the window. */
    public void onViewDetached() {
        if (isActive()) reset();
    }

    private void releasePlayer() {
        if (player == null) return;
        player.removeListener(this);
        player.clearVideoTextureView(playerView.getTextureView());
        player.release();
        player = null;
        preparedUrl = null;
        started = false;
    }

    // ---- ExoPlayer events

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY && !started) {
            started = true;
            playerView.showPreview(false);
            playerView.getOnClickInfoListener().changeView(ChangeViewType.VIEW_NUMBER_TIME, View.GONE);
            if (videoInfoListener != null) videoInfoListener.onPlayStart(player.getPlayWhenReady());
        } else if (state == Player.STATE_ENDED) {
            playerView.handlePlayEnd();
            if (videoInfoListener != null) videoInfoListener.onPlayEnd();
        }
        playerView.getControlView().update();
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        playerView.getControlView().update();
        if (videoInfoListener != null) videoInfoListener.isPlaying(isPlaying);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        if (videoInfoListener != null) videoInfoListener.onLoadingChanged();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        if (videoInfoListener != null) videoInfoListener.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // A finite loop count: stop repeating once the video has looped that often.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION && config.looping
                && config.loopCount != Integer.MAX_VALUE && --loopsLeft <= 0) {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        LogUtil.log(TAG, "cannot play " + preparedUrl + ": " + error);
        playerView.getControlView().update();
        if (videoInfoListener != null) videoInfoListener.onPlayerError(error);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        playerView.setVideoSize(videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio);
    }
}
