package com.qualerix.free.facebookadmoblib.facebookads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.qualerix.free.facebookadmoblib.R;
import com.valvato.greenbean.HolgaItem;

/**
 * An Audience Network native ad in a feed row: asked for by placement, then shown with its icon,
 * title and action; the row hides when no ad comes.
 */
public class FacebookNativeAdsView extends FrameLayout {
    private NativeAd nativeAd;

    public FacebookNativeAdsView(Context context) {
        super(context);
    }

    public FacebookNativeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks the SDK for an ad of placementId; item counts as loaded once the SDK says so. */
    public void loadAd(Context context, final HolgaItem item, String placementId) {
        nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                setVisibility(GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                item.isAdLoaded = true;
                showAd(item);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /** Shows the ad loaded for item, or hides the row when there is none. */
    public void showAd(HolgaItem item) {
        if (!item.isAdLoaded || nativeAd == null || !nativeAd.isAdLoaded()) {
            setVisibility(GONE);
            return;
        }
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.facebook_native_ad, this);
        }
        ((TextView) findViewById(R.id.fb_ad_title)).setText(nativeAd.getAdvertiserName());
        ((Button) findViewById(R.id.fb_ad_action)).setText(nativeAd.getAdCallToAction());
        nativeAd.unregisterView();
        nativeAd.registerViewForInteraction(getChildAt(0), (MediaView) findViewById(R.id.fb_ad_media), (AdIconView) findViewById(R.id.fb_ad_icon));
        setVisibility(VISIBLE);
    }
}
