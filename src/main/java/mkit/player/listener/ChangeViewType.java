package mkit.player.listener;

/** The row overlays a {@link ChangeViewListener} is asked to show or hide. */
public enum ChangeViewType {
    /** The title laid over the top of the video: shown with the controls, hidden while playing. */
    VIEW_TITLE,
    /** The duration and view count laid over the video: hidden once playback starts. */
    VIEW_NUMBER_TIME
}
