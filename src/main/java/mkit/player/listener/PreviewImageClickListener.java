package mkit.player.listener;

/** A tap on the video while nothing is playing (the preview image is shown). */
public interface PreviewImageClickListener {
    void onPreviewImageClicke();
}
