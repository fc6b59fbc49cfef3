package com.ixrovo.widget;

import android.content.Context;

import com.lanlevio.common.widget.FloatingTipView;

/**
 * The "+1" that rises over the like button: the common FloatingTipView under the name the article
 * screens use.
 */
public class LikeAnimator extends FloatingTipView {

    public LikeAnimator(Context context) {
        super(context);
    }
}
