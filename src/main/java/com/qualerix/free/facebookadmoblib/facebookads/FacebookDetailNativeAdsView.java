package com.qualerix.free.facebookadmoblib.facebookads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The Audience Network ad box under an article; nothing in the app asks it for an ad, so it stays
 * hidden.
 */
public class FacebookDetailNativeAdsView extends FrameLayout {

    public FacebookDetailNativeAdsView(Context context) {
        this(context, null);
    }

    public FacebookDetailNativeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
