// Stand-in for the Facebook native ad row of the feed (built on Facebook's Audience Network,
// which no registry here serves and which can't be reached): no ad comes, so the row stays
// hidden. Written from the app's calls only.
package com.qualerix.free.facebookadmoblib.facebookads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valvato.greenbean.HolgaItem;

/**
 * An ad network ad in a feed row. The network answers with no ad here, so the view hides itself
 * and the row's item stays not loaded.
 */
public class FacebookNativeAdsView extends FrameLayout {

    public FacebookNativeAdsView(Context context) {
        super(context);
    }

    public FacebookNativeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks the ad network for an ad of placementId for item; none comes. */
    public void loadAd(Context context, HolgaItem item, String placementId) {
        item.isAdLoaded = false;
        setVisibility(GONE);
    }

    /** Shows the ad loaded for item, of which there is none. */
    public void showAd(HolgaItem item) {
        setVisibility(item.isAdLoaded ? VISIBLE : GONE);
    }
}
