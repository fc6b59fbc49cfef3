/*
 * Binds the views of a review screen into fields of a Review object and clears them again. The
 * constructor looks up each view by id under the source view and casts it to the field's type.
 * unbind nulls the same fields, and it works only once.
 */
package com.landeza.gifchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landeza.gifchannel.widget.DrawableTextView;

import mkit.player.widget.VideoPlayerView;

public class Review_ViewBinding implements Unbinder {
  /**
   * Holds the target between construction and unbind; null means the bindings were already
   * cleared.
   */
  private Review review;

  @UiThread
  public Review_ViewBinding(Review review, View source) {
    this.review = review;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent under source or
    // the view has another type, so every id below must exist in the bound layout.
    review.review_content = Utils.findRequiredViewAsType(source, R.id.tv_review_content, "field 'review_content'", TextView.class);
    review.review_text = Utils.findRequiredViewAsType(source, R.id.review_text, "field 'review_text'", TextView.class);
    review.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    // The video field is bound to the id exo_play_context_id rather than an id matching its name.
    review.video = Utils.findRequiredViewAsType(source, R.id.exo_play_context_id, "field 'video'", VideoPlayerView.class);
    // The nine image views, numbered 1 to 9, each go to the id with the same number.
    review.iv_review_image1 = Utils.findRequiredViewAsType(source, R.id.iv_review_image1, "field 'iv_review_image1'", ImageView.class);
    review.iv_review_image2 = Utils.findRequiredViewAsType(source, R.id.iv_review_image2, "field 'iv_review_image2'", ImageView.class);
    review.iv_review_image3 = Utils.findRequiredViewAsType(source, R.id.iv_review_image3, "field 'iv_review_image3'", ImageView.class);
    review.iv_review_image4 = Utils.findRequiredViewAsType(source, R.id.iv_review_image4, "field 'iv_review_image4'", ImageView.class);
    review.iv_review_image5 = Utils.findRequiredViewAsType(source, R.id.iv_review_image5, "field 'iv_review_image5'", ImageView.class);
    review.iv_review_image6 = Utils.findRequiredViewAsType(source, R.id.iv_review_image6, "field 'iv_review_image6'", ImageView.class);
    review.iv_review_image7 = Utils.findRequiredViewAsType(source, R.id.iv_review_image7, "field 'iv_review_image7'", ImageView.class);
    review.iv_review_image8 = Utils.findRequiredViewAsType(source, R.id.iv_review_image8, "field 'iv_review_image8'", ImageView.class);
    review.iv_review_image9 = Utils.findRequiredViewAsType(source, R.id.iv_review_image9, "field 'iv_review_image9'", ImageView.class);
    review.backholder = Utils.findRequiredViewAsType(source, R.id.backholder, "field 'backholder'", ImageView.class);
    review.tv_review_like = Utils.findRequiredViewAsType(source, R.id.tv_review_like, "field 'tv_review_like'", DrawableTextView.class);
    review.tv_review_dislike = Utils.findRequiredViewAsType(source, R.id.tv_review_dislike, "field 'tv_review_dislike'", DrawableTextView.class);
    // Several ids differ from their field names, e.g. tv_review_report for review_report and
    // iv_back for mBack; the quoted text is the field name used in the error message.
    review.review_report = Utils.findRequiredViewAsType(source, R.id.tv_review_report, "field 'review_report'", TextView.class);
    review.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
    review.loading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'loading'", ProgressBar.class);
    review.no_more_articles = Utils.findRequiredViewAsType(source, R.id.tv_no_articles, "field 'no_more_articles'", TextView.class);
    review.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field nulled before clearing, so a second call finds null and
    // throws instead of clearing twice.
    Review target = review;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    review = null;

    // Every field set in the constructor is nulled here, so the target holds no views after
    // unbind; a field added above needs a matching line here.
    target.review_content = null;
    target.review_text = null;
    target.rl_video = null;
    target.video = null;
    target.iv_review_image1 = null;
    target.iv_review_image2 = null;
    target.iv_review_image3 = null;
    target.iv_review_image4 = null;
    target.iv_review_image5 = null;
    target.iv_review_image6 = null;
    target.iv_review_image7 = null;
    target.iv_review_image8 = null;
    target.iv_review_image9 = null;
    target.backholder = null;
    target.tv_review_like = null;
    target.tv_review_dislike = null;
    target.review_report = null;
    target.mBack = null;
    target.loading = null;
    target.no_more_articles = null;
    target.ll_bottom = null;
  }
}
