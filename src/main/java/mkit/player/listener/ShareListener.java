package mkit.player.listener;

/** The share buttons shown when a video ends. */
public interface ShareListener {
    void facebookShare();

    void whatAppShare();
}
