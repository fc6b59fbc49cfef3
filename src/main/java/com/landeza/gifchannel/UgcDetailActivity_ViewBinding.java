/*
 * Looks up each view of the UGC detail screen by id in the source view and assigns it to the
 * matching UgcDetailActivity field. These cover the author header, content text, comment list,
 * comment input bar, like control, video player and GIF preview. The constructor must run on the
 * UI thread before the activity touches these fields, and unbind releases them by nulling each
 * one. Every lookup is required, so a layout lacking any of these ids fails at binding time
 * instead of leaving a null field.
 */
package com.landeza.gifchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.common.widget.RoundProgressBar;

import mkit.player.widget.VideoPlayerView;

import pl.droidsonroids.gif.GifImageView;

public class UgcDetailActivity_ViewBinding implements Unbinder {
    private UgcDetailActivity target;

    /**
     * The string passed to each lookup names the field in the error raised when the id is absent
     * or its view has the wrong class.
     */
    @UiThread
    public UgcDetailActivity_ViewBinding(UgcDetailActivity target, View source) {
        this.target = target;

        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", FrameLayout.class);
        target.ugc_detail_author_head = Utils.findRequiredViewAsType(source, R.id.ugc_detail_author_head, "field 'ugc_detail_author_head'", ImageView.class);
        target.image_recyclervview = Utils.findRequiredViewAsType(source, R.id.image_recyclervview, "field 'image_recyclervview'", RecyclerView.class);
        target.ugc_detail_author_name = Utils.findRequiredViewAsType(source, R.id.ugc_detail_author_name, "field 'ugc_detail_author_name'", TextView.class);
        target.ugc_detail_time = Utils.findRequiredViewAsType(source, R.id.ugc_detail_time, "field 'ugc_detail_time'", TextView.class);
        target.ugc_detail_content = Utils.findRequiredViewAsType(source, R.id.ugc_detail_content, "field 'ugc_detail_content'", TextView.class);
        target.ugc_detail_text = Utils.findRequiredViewAsType(source, R.id.ugc_detail_text, "field 'ugc_detail_text'", TextView.class);
        target.ugc_detail_like_count = Utils.findRequiredViewAsType(source, R.id.ugc_detail_like_count, "field 'ugc_detail_like_count'", TextView.class);
        target.ugc_detail_report = Utils.findRequiredViewAsType(source, R.id.ugc_detail_report, "field 'ugc_detail_report'", TextView.class);
        // Several fields differ from their ids, such as back bound to iv_back, scrollView to
        // sv_content and img_like to iv_like, so renaming either side means editing the matching
        // pair here.
        target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'scrollView'", NestedScrollView.class);
        target.ll_comments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'll_comments'", LinearLayout.class);
        target.comments_view = Utils.findRequiredViewAsType(source, R.id.comments_view, "field 'comments_view'", RecyclerView.class);
        target.ll_comments_title = Utils.findRequiredViewAsType(source, R.id.ll_comments_title, "field 'll_comments_title'", LinearLayout.class);
        // The divider is bound as a plain View, so no class check is made for it.
        target.view_title_divide = Utils.findRequiredView(source, R.id.view_title_divide, "field 'view_title_divide'");
        target.ll_comments_empty = Utils.findRequiredViewAsType(source, R.id.ll_comments_empty, "field 'll_comments_empty'", LinearLayout.class);
        target.ll_comments_no_more = Utils.findRequiredViewAsType(source, R.id.ll_comments_no_more, "field 'll_comments_no_more'", LinearLayout.class);
        target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
        target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
        target.iv_comment_share = Utils.findRequiredViewAsType(source, R.id.iv_comment_share, "field 'iv_comment_share'", ImageView.class);
        target.img_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'img_like'", ImageView.class);
        target.layLike = Utils.findRequiredViewAsType(source, R.id.lay_like, "field 'layLike'", FrameLayout.class);
        target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
        // The player and GIF views come from widget libraries; their classes must match the types
        // declared in the layout for the lookup's cast to succeed.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.exo_play_context_id, "field 'videoPlayer'", VideoPlayerView.class);
        target.iv_gif = Utils.findRequiredViewAsType(source, R.id.ugc_item_gif, "field 'iv_gif'", GifImageView.class);
        target.iv_gif_cover = Utils.findRequiredViewAsType(source, R.id.ugc_item_gif_cover, "field 'iv_gif_cover'", ImageView.class);
        target.iv_gif_tag = Utils.findRequiredViewAsType(source, R.id.ugc_item_gif_tag, "field 'iv_gif_tag'", ImageView.class);
        target.tv_gif = Utils.findRequiredViewAsType(source, R.id.ugc_item_gif_txt, "field 'tv_gif'", TextView.class);
        target.progress_gif = Utils.findRequiredViewAsType(source, R.id.ugc_item_gif_progress, "field 'progress_gif'", RoundProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local before clearing the field lets the nulling below run while
        // this binding already counts as cleared.
        UgcDetailActivity target = this.target;
        // Unbinding twice throws IllegalStateException, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field bound in the constructor is nulled here, so a field added above needs a
        // matching line below to be released.
        target.ll_root = null;
        target.ugc_detail_author_head = null;
        target.image_recyclervview = null;
        target.ugc_detail_author_name = null;
        target.ugc_detail_time = null;
        target.ugc_detail_content = null;
        target.ugc_detail_text = null;
        target.ugc_detail_like_count = null;
        target.ugc_detail_report = null;
        target.back = null;
        target.scrollView = null;
        target.ll_comments = null;
        target.comments_view = null;
        target.ll_comments_title = null;
        target.view_title_divide = null;
        target.ll_comments_empty = null;
        target.ll_comments_no_more = null;
        target.et_comment = null;
        target.tv_comment_count = null;
        target.iv_comment_share = null;
        target.img_like = null;
        target.layLike = null;
        target.iv_more = null;
        target.videoPlayer = null;
        target.iv_gif = null;
        target.iv_gif_cover = null;
        target.iv_gif_tag = null;
        target.tv_gif = null;
        target.progress_gif = null;
    }
}
