/*
 * Connects a VideoDetailActivity to the views of its inflated layout and later lets go of them.
 * The constructor looks up each view under the given root by resource id and writes it into a
 * field of the activity. Unbind then sets those same fields, and the binder's own reference, back
 * to null. Each binding can be cleared only once, so a second unbind fails instead of silently
 * doing nothing.
 */
package com.ixrovo.videofragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.common.widget.RoundProgressBar;
import com.ixrovo.R;

import mkit.player.widget.VideoPlayerView;

/**
 * Holds one activity from construction until unbind. Implementing Unbinder lets the caller keep
 * this object and release every view field through a single call.
 */
public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how unbind tells a live binding from a cleared one.
   */
  private VideoDetailActivity target;

  /**
   * Meant for the UI thread, and source must already contain every id below. Each lookup is
   * required, so a missing view, or one of another class, throws at once instead of leaving a null
   * field.
   */
  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    // The quoted field text is used only in the exception message when a lookup fails, naming the
    // field that could not be bound.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.layout_root = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layout_root'", LinearLayout.class);
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.tv_detail_nickname, "field 'tv_nickName'", TextView.class);
    target.ivUserIco = Utils.findRequiredViewAsType(source, R.id.detail_user_ico_iv, "field 'ivUserIco'", ImageView.class);
    target.tv_Content = Utils.findRequiredViewAsType(source, R.id.tv_detail_content, "field 'tv_Content'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.rc_relative_view = Utils.findRequiredViewAsType(source, R.id.rc_relative_view, "field 'rc_relative_view'", RecyclerView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'scrollView'", NestedScrollView.class);
    target.comments_view = Utils.findRequiredViewAsType(source, R.id.comments_view, "field 'comments_view'", RecyclerView.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.ll_comments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'll_comments'", LinearLayout.class);
    target.ll_comments_title = Utils.findRequiredViewAsType(source, R.id.ll_comments_title, "field 'll_comments_title'", LinearLayout.class);
    // Bound as a plain View with no cast, so a view of any type under this id is accepted.
    target.view_title_divide = Utils.findRequiredView(source, R.id.view_title_divide, "field 'view_title_divide'");
    target.ll_comments_empty = Utils.findRequiredViewAsType(source, R.id.ll_comments_empty, "field 'll_comments_empty'", LinearLayout.class);
    target.ll_comments_no_more = Utils.findRequiredViewAsType(source, R.id.ll_comments_no_more, "field 'll_comments_no_more'", LinearLayout.class);
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    target.lay_comment_post = Utils.findRequiredViewAsType(source, R.id.lay_comment_post, "field 'lay_comment_post'", RelativeLayout.class);
    // Field names need not match ids. Here the player field is filled from a differently named id,
    // so renaming that id in the layout must be mirrored here.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.exo_play_context_id, "field 'mVideoPlayer'", VideoPlayerView.class);
    target.mDetailBack = Utils.findRequiredViewAsType(source, R.id.video_deatil_back_iv, "field 'mDetailBack'", ImageView.class);
    target.mDetailMore = Utils.findRequiredViewAsType(source, R.id.video_deatil_more_iv, "field 'mDetailMore'", ImageView.class);
    target.tvCommentShare = Utils.findRequiredViewAsType(source, R.id.tv_comment_share, "field 'tvCommentShare'", TextView.class);
    target.tvDetailLike = Utils.findRequiredViewAsType(source, R.id.video_deatil_like_tv, "field 'tvDetailLike'", TextView.class);
    target.tvDetailDown = Utils.findRequiredViewAsType(source, R.id.video_deatil_down_tv, "field 'tvDetailDown'", TextView.class);
    target.tvDetailFacebook = Utils.findRequiredViewAsType(source, R.id.video_deatil_facebook_tv, "field 'tvDetailFacebook'", TextView.class);
    target.tvDetailWhatsapp = Utils.findRequiredViewAsType(source, R.id.video_deatil_whatsapp_tv, "field 'tvDetailWhatsapp'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_downloading, "field 'mProgressBar'", ProgressBar.class);
    // Custom view classes bind the same way as platform ones. The class argument must match the
    // view the layout declares under this id, or the type check throws.
    target.mRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'mRoundProgressBar'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying into a local lets the binder's reference be cleared first while the activity stays
    // reachable for nulling its fields.
    VideoDetailActivity target = this.target;
    // A repeated unbind lands here, because the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the activity's references to the layout. Any later use of
    // these fields by the activity sees null.
    target.iv_back = null;
    target.layout_root = null;
    target.tv_nickName = null;
    target.ivUserIco = null;
    target.tv_Content = null;
    target.tv_duration = null;
    target.rc_relative_view = null;
    target.play = null;
    target.scrollView = null;
    target.comments_view = null;
    target.et_comment = null;
    target.ll_comments = null;
    target.ll_comments_title = null;
    target.view_title_divide = null;
    target.ll_comments_empty = null;
    target.ll_comments_no_more = null;
    target.rl_video = null;
    target.tv_comment_count = null;
    target.lay_comment_post = null;
    target.mVideoPlayer = null;
    target.mDetailBack = null;
    target.mDetailMore = null;
    target.tvCommentShare = null;
    target.tvDetailLike = null;
    target.tvDetailDown = null;
    target.tvDetailFacebook = null;
    target.tvDetailWhatsapp = null;
    target.mProgressBar = null;
    target.mRoundProgressBar = null;
  }
}
