package mkit.player.callback;

import mkit.player.listener.MoreClickListener;
import mkit.player.listener.ShareListener;

/** The click callbacks a screen can hand to a player view (see {@link PlayerClickInfo}). */
public interface OnClickInfoListener {
    void setMoreClickListener(MoreClickListener listener);

    void setShareListener(ShareListener listener);
}
