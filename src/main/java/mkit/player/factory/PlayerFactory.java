/*
 * Builds ExoPlayer players and progressive media sources, both from the application context kept
 * since construction. Each createMediaSource call makes a new DefaultDataSourceFactory with a user
 * agent from Util.getUserAgent and parses the string with Uri.parse, so the string's scheme
 * decides how the data is read.
 */
package mkit.player.factory;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/** Makes the ExoPlayer instances and the media sources (http(s), file paths, file:// URIs) a player plays. */
public class PlayerFactory {
    private final Context context;

    public PlayerFactory(Context context) {
        // Keeps the application context rather than the one passed in, so the factory does not
        // hold an activity.
        this.context = context.getApplicationContext();
    }

    public SimpleExoPlayer createPlayer() {
        return new SimpleExoPlayer.Builder(context).build();
    }

    public MediaSource createMediaSource(String url) {
        DefaultDataSourceFactory dataSources = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "mkit.player"));
        return new ProgressiveMediaSource.Factory(dataSources).createMediaSource(MediaItem.fromUri(Uri.parse(url)));
    }
}
