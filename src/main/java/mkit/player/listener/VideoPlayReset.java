package mkit.player.listener;

/** Told when a player goes back to its preview state; number is the state it was set to (1: reset). */
public interface VideoPlayReset {
    void onPlayReset(int number);
}
