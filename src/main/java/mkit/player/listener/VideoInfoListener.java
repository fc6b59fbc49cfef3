package mkit.player.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

/** Playback events of one player. */
public interface VideoInfoListener {
    /** The video is ready to show for the first time since it was loaded or replayed; playWhenReady tells if it plays. */
    void onPlayStart(boolean playWhenReady);

    /** The player started or stopped loading data. */
    void onLoadingChanged();

    void onPlayerError(ExoPlaybackException error);

    /** The video played to its end (and does not loop). */
    void onPlayEnd();

    void onRepeatModeChanged(int repeatMode);

    void isPlaying(boolean isPlaying);
}
