package mkit.player.listener;

/** Told when the player shows or hides its controls, so the row can show or hide its own overlays. */
public interface ChangeViewListener {
    /** visibility is View.VISIBLE or View.GONE. */
    void changeTitle(ChangeViewType type, int visibility);
}
