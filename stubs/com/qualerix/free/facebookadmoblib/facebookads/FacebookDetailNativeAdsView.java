// Stand-in for the Facebook native ad box of the article screens (built on Facebook's Audience
// Network, which no registry here serves and which can't be reached): no ad comes, so it shows
// nothing.
package com.qualerix.free.facebookadmoblib.facebookads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The ad box under an article; empty and hidden, as the ad network gives no ad here.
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
