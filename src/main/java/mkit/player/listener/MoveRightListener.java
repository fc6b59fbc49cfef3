package mkit.player.listener;

/** A swipe to the right across the video. */
public interface MoveRightListener {
    void onMoveRightListener();
}
