/*
 * Holds one optional listener per player event and forwards each event to it. A setter replaces
 * the previous listener, and passing null switches that event off. Two setters implement
 * OnClickInfoListener and the rest are extra. The boolean methods let the caller pick a default:
 * previewClicked reports whether a listener took the tap, and hasDoubleClickLike and
 * hasMoreClickListener can be checked before dispatching.
 */
package mkit.player.callback;

import mkit.player.listener.ChangeViewListener;
import mkit.player.listener.ChangeViewType;
import mkit.player.listener.DetachedFromWindowListener;
import mkit.player.listener.DoubleClickLike;
import mkit.player.listener.MoreClickListener;
import mkit.player.listener.MoveRightListener;
import mkit.player.listener.PreviewImageClickListener;
import mkit.player.listener.ShareListener;

/**
 * The click and view callbacks of one VideoPlayerView (VideoPlayerView.getOnClickInfoListener()).
 * The view and its controls report through the dispatch methods; each does nothing while its
 * listener is unset.
 */
public class PlayerClickInfo implements OnClickInfoListener {
    /**
     * Each field is null until its setter runs; every dispatch checks again, so a listener can be
     * set or cleared at any time.
     */
    private ChangeViewListener changeViewListener;
    private DetachedFromWindowListener detachedListener;
    private ShareListener shareListener;
    private PreviewImageClickListener previewListener;
    private MoveRightListener moveRightListener;
    private DoubleClickLike doubleClickLike;
    private MoreClickListener moreClickListener;

    public void setChangeViewListener(ChangeViewListener listener) {
        changeViewListener = listener;
    }

    public void setDetachedFromWindowListener(DetachedFromWindowListener listener) {
        detachedListener = listener;
    }

    @Override
    public void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    public void setPreviewImageClickListener(PreviewImageClickListener listener) {
        previewListener = listener;
    }

    public void setMoveRightListener(MoveRightListener listener) {
        moveRightListener = listener;
    }

    public void setDoubleClickLike(DoubleClickLike listener) {
        doubleClickLike = listener;
    }

    @Override
    public void setMoreClickListener(MoreClickListener listener) {
        moreClickListener = listener;
    }

    // ---- dispatch, called by the player's views

    public void changeView(ChangeViewType type, int visibility) {
        // Every type goes to changeTitle. VideoPlayer sends VIEW_NUMBER_TIME GONE when playback
        // first becomes ready, and VIEW_TITLE and VIEW_NUMBER_TIME VISIBLE on reset.
        if (changeViewListener != null) changeViewListener.changeTitle(type, visibility);
    }

    public void detached() {
        if (detachedListener != null) detachedListener.detachedFromWindowListener();
    }

    public void facebookShare() {
        if (shareListener != null) shareListener.facebookShare();
    }

    /**
     * Both share buttons report to the same ShareListener.
     */
    public void whatAppShare() {
        if (shareListener != null) shareListener.whatAppShare();
    }

    /** Returns false when no listener takes the tap, so the player starts on its own. */
    public boolean previewClicked() {
        if (previewListener == null) return false;
        previewListener.onPreviewImageClicke();
        return true;
    }

    public void movedRight() {
        if (moveRightListener != null) moveRightListener.onMoveRightListener();
    }

    /**
     * Reports whether a double-tap listener is set without calling it.
     */
    public boolean hasDoubleClickLike() {
        return doubleClickLike != null;
    }

    public void doubleClicked() {
        if (doubleClickLike != null) doubleClickLike.onDoubleClickeLike();
    }

    public boolean hasMoreClickListener() {
        return moreClickListener != null;
    }

    public void moreClicked() {
        if (moreClickListener != null) moreClickListener.clickListener();
    }
}
