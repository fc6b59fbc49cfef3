/*
 * Binds PushActivity's view fields to views found in a given root view, and clears them again on
 * unbind, in ButterKnife's generated style. The constructor looks up each required view by id and
 * casts it to the field's type. unbind sets every field back to null and drops the target. An
 * instance serves one binding: the constructor must run before the activity uses the fields, and
 * unbind may be called only once.
 */
package com.ixrovo.push;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvivo.admob.mkitmoblib.DetailMobView;
import com.ixrovo.R;
import com.ixrovo.web.weight.ScrollView4Web;
import com.qualerix.free.facebookadmoblib.facebookads.FacebookDetailNativeAdsView;

public class PushActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null marks the binding as cleared.
     */
    private PushActivity target;

    @UiThread
    public PushActivity_ViewBinding(PushActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has a
        // different type, and the quoted field name goes into that error message.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", TextView.class);
        target.following = Utils.findRequiredViewAsType(source, R.id.following, "field 'following'", TextView.class);
        target.subView = Utils.findRequiredViewAsType(source, R.id.subView, "field 'subView'", RelativeLayout.class);
        target.subName = Utils.findRequiredViewAsType(source, R.id.subName, "field 'subName'", TextView.class);
        target.subHeader = Utils.findRequiredViewAsType(source, R.id.subHeader, "field 'subHeader'", ImageView.class);
        target.subTime = Utils.findRequiredViewAsType(source, R.id.subTime, "field 'subTime'", TextView.class);
        target.rv_related = Utils.findRequiredViewAsType(source, R.id.recyclerView_related, "field 'rv_related'", RecyclerView.class);
        target.rl_related = Utils.findRequiredViewAsType(source, R.id.rl_related_header, "field 'rl_related'", RelativeLayout.class);
        target.rv_recommend = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommend, "field 'rv_recommend'", RecyclerView.class);
        target.rl_recommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend_header, "field 'rl_recommend'", RelativeLayout.class);
        target.tv_like_count = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tv_like_count'", TextView.class);
        target.img_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'img_like'", ImageView.class);
        target.layLike = Utils.findRequiredViewAsType(source, R.id.lay_like, "field 'layLike'", FrameLayout.class);
        target.report = Utils.findRequiredViewAsType(source, R.id.report, "field 'report'", TextView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", LinearLayout.class);
        target.fbShare = Utils.findRequiredViewAsType(source, R.id.facebook, "field 'fbShare'", ImageView.class);
        target.wpShare = Utils.findRequiredViewAsType(source, R.id.whatsapp, "field 'wpShare'", ImageView.class);

        // The custom scroll and ad views are bound the same way, so the layout must contain views
        // of exactly these classes.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView4Web.class);
        target.detailMobView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'detailMobView'", DetailMobView.class);
        target.facebookDerailNativeAdsView = Utils.findRequiredViewAsType(source, R.id.facebookdnative_ad, "field 'facebookDerailNativeAdsView'", FacebookDetailNativeAdsView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        PushActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target first makes any later unbind call throw instead of clearing twice.
        this.target = null;

        // After this the activity's view fields are null, so it must not touch them once unbound.
        target.webView = null;
        target.back = null;
        target.follow = null;
        target.following = null;
        target.subView = null;
        target.subName = null;
        target.subHeader = null;
        target.subTime = null;
        target.rv_related = null;

        target.rl_related = null;
        target.rv_recommend = null;
        target.rl_recommend = null;
        target.tv_like_count = null;
        target.img_like = null;
        target.layLike = null;
        target.report = null;
        target.share = null;
        target.fbShare = null;
        target.wpShare = null;

        target.scrollView = null;
        target.detailMobView = null;
        target.facebookDerailNativeAdsView = null;

    }
}
