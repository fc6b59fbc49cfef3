package mkit.player.listener;

/** A double tap on the video. */
public interface DoubleClickLike {
    void onDoubleClickeLike();
}
