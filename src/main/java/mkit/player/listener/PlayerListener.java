/*
 * Implements VideoInfoListener with logging, plus a short toast when playback fails; loading and
 * repeat-mode changes are ignored. Errors are logged at info level and start, end and playing
 * changes at debug level, all through LogUtil.
 */
package mkit.player.listener;

import android.content.Context;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;

import dhan.video.paisa.R;
import mkit.player.util.LogUtil;

/** A plain VideoInfoListener for a detail screen: logs the events and tells the user when a video fails. */
public class PlayerListener implements VideoInfoListener {
    private static final String TAG = "PlayerListener";
    private final Context context;

    public PlayerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onPlayStart(boolean playWhenReady) {
        LogUtil.debug(TAG, "play start " + playWhenReady);
    }

    @Override
    public void onLoadingChanged() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        LogUtil.log(TAG, "play error " + error);
        // The user sees only the fixed error string; the details of the error go to the log line
        // above.
        Toast.makeText(context, R.string.mkit_player_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlayEnd() {
        LogUtil.debug(TAG, "play end");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void isPlaying(boolean isPlaying) {
        LogUtil.debug(TAG, "playing " + isPlaying);
    }
}
