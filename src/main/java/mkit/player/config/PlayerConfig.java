package mkit.player.config;

import android.content.Context;

import mkit.player.factory.PlayerFactory;

/** The settings of one player, and the factory that makes its ExoPlayer. */
public class PlayerConfig {
    /** Whether prepare() alone starts playback; start() always does. */
    public boolean autoPlay = true;
    public boolean looping;
    /** How many times a looping video repeats; Integer.MAX_VALUE repeats without end. */
    public int loopCount = Integer.MAX_VALUE;
    public boolean muted;
    /** Where the next prepare() starts, in ms. */
    public long startPosition;

    private PlayerFactory factory;

    public PlayerConfig(Context context) {
        factory = new PlayerFactory(context);
    }

    public PlayerFactory getFactory() {
        return factory;
    }

    public void setFactory(PlayerFactory factory) {
        this.factory = factory;
    }
}
