/*
 * Connects WebActivity's view fields to the views of its layout. The constructor finds each view
 * by id in the source view, checks its type and stores it in the matching field. unbind sets all
 * of those fields back to null and drops the target. Every lookup is required, so a layout without
 * one of these ids, or with a view of another type there, fails in the constructor with a message
 * naming the field. Each field assigned here must exist in WebActivity with a compatible type.
 */
package com.ixrovo.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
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

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    @UiThread
    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", TextView.class);
        target.following = Utils.findRequiredViewAsType(source, R.id.following, "field 'following'", TextView.class);
        target.subView = Utils.findRequiredViewAsType(source, R.id.subView, "field 'subView'", RelativeLayout.class);
        target.subName = Utils.findRequiredViewAsType(source, R.id.subName, "field 'subName'", TextView.class);
        target.subHeader = Utils.findRequiredViewAsType(source, R.id.subHeader, "field 'subHeader'", ImageView.class);
        target.subTime = Utils.findRequiredViewAsType(source, R.id.subTime, "field 'subTime'", TextView.class);
        target.report = Utils.findRequiredViewAsType(source, R.id.report, "field 'report'", TextView.class);
        // Several field names differ from their ids. rv_related and rl_related use
        // recyclerView_related and rl_related_header, and the recommend pair follows the same
        // pattern, so search by id when changing the layout.
        target.rv_related = Utils.findRequiredViewAsType(source, R.id.recyclerView_related, "field 'rv_related'", RecyclerView.class);
        target.rl_related = Utils.findRequiredViewAsType(source, R.id.rl_related_header, "field 'rl_related'", RelativeLayout.class);
        target.rv_recommend = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommend, "field 'rv_recommend'", RecyclerView.class);
        target.rl_recommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend_header, "field 'rl_recommend'", RelativeLayout.class);
        target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", RelativeLayout.class);
        target.defaultView = Utils.findRequiredViewAsType(source, R.id.defaultView, "field 'defaultView'", ImageView.class);
        // The view at this id must be the custom ScrollView4Web, not a plain ScrollView, or the
        // type check fails.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView4Web.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", FrameLayout.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", LinearLayout.class);
        // fbShare and wpShare bind to the ids facebook and whatsapp, and img_like below binds to
        // iv_like.
        target.fbShare = Utils.findRequiredViewAsType(source, R.id.facebook, "field 'fbShare'", ImageView.class);
        target.wpShare = Utils.findRequiredViewAsType(source, R.id.whatsapp, "field 'wpShare'", ImageView.class);
        target.tv_like_count = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tv_like_count'", TextView.class);
        target.img_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'img_like'", ImageView.class);
        target.layLike = Utils.findRequiredViewAsType(source, R.id.lay_like, "field 'layLike'", FrameLayout.class);
        // The ad views are bound to their own library classes, so the layout must declare exactly
        // those types at ad_view and facebookdnative_ad. The field name
        // facebookDerailNativeAdsView is used as spelled.
        target.detailMobView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'detailMobView'", DetailMobView.class);
        target.facebookDerailNativeAdsView = Utils.findRequiredViewAsType(source, R.id.facebookdnative_ad, "field 'facebookDerailNativeAdsView'", FacebookDetailNativeAdsView.class);
        // Once inflated, a ViewStub removes itself from the hierarchy. This field still points to
        // the stub object afterwards, not to the inflated error view.
        target.stubNetError = Utils.findRequiredViewAsType(source, R.id.stub_net_error, "field 'stubNetError'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind hits the check above and
        // throws instead of running again.
        this.target = null;

        // Clears every field set in the constructor, so the activity holds no references to its
        // views after unbind.
        target.webView = null;
        target.back = null;
        target.header = null;
        target.title = null;
        target.follow = null;
        target.following = null;
        target.subView = null;
        target.subName = null;
        target.subHeader = null;
        target.subTime = null;
        target.report = null;
        target.rv_related = null;
        target.rl_related = null;
        target.rv_recommend = null;
        target.rl_recommend = null;
        target.adViewContainer = null;
        target.defaultView = null;
        target.scrollView = null;
        target.banner = null;
        target.share = null;
        target.fbShare = null;
        target.wpShare = null;
        target.tv_like_count = null;
        target.img_like = null;
        target.layLike = null;
        target.detailMobView = null;
        target.facebookDerailNativeAdsView = null;
        target.stubNetError = null;
    }
}
