package mkit.player.listener;

/** Told when the player view leaves the window (its row scrolled away); playback has been reset. */
public interface DetachedFromWindowListener {
    void detachedFromWindowListener();
}
