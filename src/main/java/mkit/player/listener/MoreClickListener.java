package mkit.player.listener;

/** The controls' "More" button; the button shows only while a listener is set. */
public interface MoreClickListener {
    void clickListener();
}
