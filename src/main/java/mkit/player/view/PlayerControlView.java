/*
 * Drives the controls over one video from the state of a VideoPlayer and its SimpleExoPlayer:
 * attach binds the host view and the player, and update works out which parts show. Button and
 * seek-bar listeners call into the player or into the host's PlayerClickInfo, and each change made
 * through setBarShown tells the host to show or hide its title through changeView. Two runnables
 * posted on this view share its message queue: one hides the bar after a delay while playing, and
 * the other refreshes the position and buffer bars while playback runs. Both are cleared whenever
 * update runs and when the view leaves the window.
 */
package mkit.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Locale;

import dhan.video.paisa.R;
import mkit.player.core.VideoPlayer;
import mkit.player.listener.ChangeViewType;
import mkit.player.widget.VideoPlayerView;

/**
 * The controls over a video: a play/pause button, a loading spinner, a bar with the position, a
 * progress bar, the duration and a full-screen button, a "More" button, the replay and share
 * buttons at the end, and an error line. What shows follows the player's state; a tap on the
 * playing video shows the bar, which hides again after a few seconds of playback.
 */
public class PlayerControlView extends FrameLayout {
    /**
     * Delay before hideBar runs, counted from the last update that found the bar shown, playing
     * and not dragged.
     */
    private static final int HIDE_AFTER_MS = 3000;
    /**
     * Refresh period of the progress loop while playback is ready or buffering with playWhenReady
     * set.
     */
    private static final int PROGRESS_EVERY_MS = 500;
    /**
     * The seek bar spans 0 to 1000, so a position maps as position * 1000 / duration; for example
     * 30000 ms of a 120000 ms video gives 250.
     */
    private static final int PROGRESS_MAX = 1000;

    private final TextView playButton;
    private final ProgressBar loading;
    private final View bottomBar;
    private final TextView positionText;
    private final SeekBar progressBar;
    private final TextView durationText;
    private final TextView fullScreenButton;
    private final TextView moreButton;
    private final View endLayer;
    private final TextView errorText;

    /**
     * Both host and player stay null until attach, so every click handler checks for null before
     * calling through them.
     */
    private VideoPlayerView host;
    private VideoPlayer player;
    private boolean controllerEnabled = true;
    private boolean progressEnabled = true;
    /**
     * Whether the user asked for the bar; bottomBar shows only if this holds and the player is
     * active, not ended and not failed.
     */
    private boolean barShown;
    /**
     * True while the thumb is held, so the periodic refresh leaves the thumb and the position text
     * alone and update posts no hide.
     */
    private boolean dragging;

    /**
     * Runs through setBarShown rather than clearing the flag, so the host's title is hidden along
     * with the bar.
     */
    private final Runnable hideBar = new Runnable() {
        @Override
        public void run() {
            setBarShown(false);
        }
    };
    /**
     * showProgress posts this again itself, which makes a loop that stops once playback is paused,
     * idle or ended.
     */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            showProgress();
        }
    };

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the layout's views as children, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.mkit_player_control_view, this, true);
        playButton = (TextView) findViewById(R.id.mkit_player_play);
        loading = (ProgressBar) findViewById(R.id.mkit_player_loading);
        bottomBar = findViewById(R.id.mkit_player_bottom_bar);
        positionText = (TextView) findViewById(R.id.mkit_player_position);
        progressBar = (SeekBar) findViewById(R.id.mkit_player_progress);
        durationText = (TextView) findViewById(R.id.mkit_player_duration);
        fullScreenButton = (TextView) findViewById(R.id.mkit_player_fullscreen);
        moreButton = (TextView) findViewById(R.id.mkit_player_more);
        endLayer = findViewById(R.id.simple_exo_share);
        errorText = (TextView) findViewById(R.id.mkit_player_error);
        progressBar.setMax(PROGRESS_MAX);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) player.onPlayClicked();
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) player.toggleFullScreen();
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) host.getOnClickInfoListener().moreClicked();
            }
        });
        findViewById(R.id.exo_player_replay_id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) player.replay();
            }
        });
        findViewById(R.id.exo_share_facebook_id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) host.getOnClickInfoListener().facebookShare();
            }
        });
        findViewById(R.id.exo_share_whatsapp_id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) host.getOnClickInfoListener().whatAppShare();
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only for drags: shows the time under the thumb as duration * progress / 1000,
                // e.g. progress 500 on a 90000 ms video gives 45000 ms, shown as "00:45".
                if (fromUser && player != null) positionText.setText(formatTime(player.getDuration() * progress / PROGRESS_MAX));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                // Stops the bar from hiding under the finger during a drag.
                removeCallbacks(hideBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // Seeks to the dropped position, then setBarShown(true) runs update, which starts
                // the hide countdown again.
                if (player != null) player.seekTo(player.getDuration() * seekBar.getProgress() / PROGRESS_MAX);
                setBarShown(true);
            }
        });
        // No player is bound yet, so this shows the idle layout: play button visible, bar,
        // spinner, error and end layer hidden.
        update();
    }

    public void attach(VideoPlayerView host, VideoPlayer player) {
        this.host = host;
        this.player = player;
        // The player may be null here, which again gives the idle layout.
        update();
    }

    /** Off: a tap on the playing video pauses or resumes it instead of showing the bar. */
    public void setControllerEnabled(boolean enabled) {
        controllerEnabled = enabled;
        // Going through setBarShown also hides the host's title when the bar was shown.
        if (!enabled) setBarShown(false);
        update();
    }

    /** Shows or hides the progress bar and times in the bar. */
    public void setProgressEnabled(boolean enabled) {
        progressEnabled = enabled;
        update();
    }

    public void setFullScreen(boolean fullScreen) {
        fullScreenButton.setText(fullScreen ? R.string.mkit_player_exit_fullscreen : R.string.mkit_player_fullscreen);
    }

    /** A tap on the loaded video. */
    public void onTap() {
        if (controllerEnabled) {
            setBarShown(!barShown);
        } else if (player != null) {
            // With the controller off, a tap acts like the play button instead of showing the bar.
            player.onPlayClicked();
        }
    }

    /** Hides the bar without telling the row, which is reset as a whole. */
    public void resetBar() {
        // Clears the flag directly rather than through setBarShown, so no changeView call reaches
        // the host.
        barShown = false;
        removeCallbacks(hideBar);
        update();
    }

    private void setBarShown(boolean shown) {
        removeCallbacks(hideBar);
        // Tells the host only on a real change, so a second hide in a row sends no extra GONE.
        if (barShown != shown && host != null) {
            host.getOnClickInfoListener().changeView(ChangeViewType.VIEW_TITLE, shown ? View.VISIBLE : View.GONE);
        }
        barShown = shown;
        update();
    }

    /** Shows what fits the player's state. */
    public void update() {
        // An inactive player is treated like no player, so every check below sees the idle state.
        SimpleExoPlayer exo = player == null || !player.isActive() ? null : player.getPlayer();
        int state = exo == null ? Player.STATE_IDLE : exo.getPlaybackState();
        boolean failed = exo != null && exo.getPlayerError() != null;
        boolean ended = state == Player.STATE_ENDED;
        // Means playback is wanted, not that frames advance: it also holds while buffering.
        boolean playing = exo != null && exo.getPlayWhenReady() && !ended && !failed;
        boolean buffering = state == Player.STATE_BUFFERING;

        loading.setVisibility(buffering && !failed ? VISIBLE : GONE);
        errorText.setVisibility(failed ? VISIBLE : GONE);
        endLayer.setVisibility(ended ? VISIBLE : GONE);
        // Example: active, ready, playWhenReady set and bar hidden gives playing true, so the
        // button hides; a tap that shows the bar brings it back as a pause button. At the end it
        // hides in favour of the end layer unless an error is set.
        playButton.setVisibility(exo == null || failed || (!ended && !buffering && (barShown || !playing)) ? VISIBLE : GONE);
        playButton.setText(playing ? R.string.mkit_player_pause : R.string.mkit_player_play);
        playButton.setSelected(playing);
        boolean bar = exo != null && controllerEnabled && barShown && !ended && !failed;
        bottomBar.setVisibility(bar ? VISIBLE : GONE);
        // INVISIBLE keeps their space in the layout, unlike GONE.
        int progressVisibility = progressEnabled ? VISIBLE : INVISIBLE;
        positionText.setVisibility(progressVisibility);
        progressBar.setVisibility(progressVisibility);
        durationText.setVisibility(progressVisibility);
        // More shows only together with the bar, and only while the host's PlayerClickInfo reports
        // a listener.
        moreButton.setVisibility(bar && host != null && host.getOnClickInfoListener().hasMoreClickListener() ? VISIBLE : GONE);

        // Drops any pending hide first, so each update restarts the countdown; a paused or dragged
        // state leaves none pending.
        removeCallbacks(hideBar);
        if (bar && playing && !dragging) postDelayed(hideBar, HIDE_AFTER_MS);
        removeCallbacks(updateProgress);
        // showProgress posts its loop again only while playback runs, so calling it here starts or
        // ends the loop to match the new state.
        if (exo != null) showProgress();
    }

    private void showProgress() {
        // Also reached from the posted runnable, so the player is checked again; it may have gone
        // inactive since the post.
        if (player == null || !player.isActive()) return;
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        if (!dragging) {
            positionText.setText(formatTime(position));
            // A duration of zero or less gives 0, which avoids dividing by zero.
            progressBar.setProgress(duration > 0 ? (int) (position * PROGRESS_MAX / duration) : 0);
        }
        // The buffered part updates even while dragging, because only the thumb and the position
        // text belong to the user then.
        progressBar.setSecondaryProgress(duration > 0 ? (int) (player.getBufferedPosition() * PROGRESS_MAX / duration) : 0);
        durationText.setText(formatTime(duration));
        removeCallbacks(updateProgress);
        SimpleExoPlayer exo = player.getPlayer();
        int state = exo.getPlaybackState();
        // Paused, idle and ended states post nothing, so the loop rests until the next update.
        if (exo.getPlayWhenReady() && (state == Player.STATE_READY || state == Player.STATE_BUFFERING)) {
            postDelayed(updateProgress, PROGRESS_EVERY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The runnables were dropped at detach, so update starts them again if the state calls for
        // it.
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes both runnables so none of them runs on a view that has left the window.
        removeCallbacks(updateProgress);
        removeCallbacks(hideBar);
    }

    private static String formatTime(long ms) {
        // Negative times show as zero. Under an hour the form is minutes:seconds, e.g. 75000 ms
        // gives "01:15"; from an hour on it is hours:minutes:seconds, e.g. 3725000 ms gives
        // "1:02:05".
        long s = Math.max(ms, 0) / 1000;
        return s >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
