/*
 * Binds the detail screen's layout views to the matching fields of an UgcShowDetailActivity and
 * later clears them. The constructor looks up each view id in the source view and assigns the
 * result straight into the activity's fields, so those fields must not be private. unbind nulls
 * every one of them and can run only once per binding. Both methods must stay in step: a field
 * added to one list needs a matching line in the other.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.common.widget.RoundProgressBar;

import mkit.player.widget.VideoPlayerView;

public class UgcShowDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private UgcShowDetailActivity target;

  /**
   * Every lookup is required, so a layout missing any of these ids, or holding a view of another
   * class, fails here with an exception naming the field in the quoted description, instead of
   * leaving a null field for later.
   */
  @UiThread
  public UgcShowDetailActivity_ViewBinding(UgcShowDetailActivity target, View source) {
    this.target = target;

    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", FrameLayout.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    // title_divide and the divide line below are fetched as plain View with no type check, so any
    // view class may sit under those ids.
    target.title_divide = Utils.findRequiredView(source, R.id.title_divide, "field 'title_divide'");
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.ll_author = Utils.findRequiredViewAsType(source, R.id.ll_author, "field 'll_author'", LinearLayout.class);
    target.ugc_show_detail_content = Utils.findRequiredViewAsType(source, R.id.ugc_show_detail_content, "field 'ugc_show_detail_content'", TextView.class);
    target.ugc_show_detail_divide_line = Utils.findRequiredView(source, R.id.ugc_show_detail_divide_line, "field 'ugc_show_detail_divide_line'");
    // Field names need not follow the ids: back comes from iv_back, scrollView from sv_content and
    // exoPlayContextId from exo_play_context_id.
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'scrollView'", NestedScrollView.class);
    target.ll_comments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'll_comments'", LinearLayout.class);
    target.comments_view = Utils.findRequiredViewAsType(source, R.id.comments_view, "field 'comments_view'", RecyclerView.class);
    target.tv_comments_empty = Utils.findRequiredViewAsType(source, R.id.tv_comments_empty, "field 'tv_comments_empty'", TextView.class);
    target.ll_comments_no_more = Utils.findRequiredViewAsType(source, R.id.ll_comments_no_more, "field 'll_comments_no_more'", LinearLayout.class);
    target.lay_comment_post = Utils.findRequiredViewAsType(source, R.id.lay_comment_post, "field 'lay_comment_post'", RelativeLayout.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    target.iv_comment_share = Utils.findRequiredViewAsType(source, R.id.iv_comment_share, "field 'iv_comment_share'", ImageView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    target.tv_share_facebook = Utils.findRequiredViewAsType(source, R.id.tv_share_facebook, "field 'tv_share_facebook'", TextView.class);
    target.tv_share_whatsapp = Utils.findRequiredViewAsType(source, R.id.tv_share_whatsapp, "field 'tv_share_whatsapp'", TextView.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.buffer_seekBar = Utils.findRequiredViewAsType(source, R.id.buffer_seekBar, "field 'buffer_seekBar'", SeekBar.class);
    // Two download indicators are bound here: progress_download must be a RoundProgressBar, and
    // progress_downloading a standard ProgressBar.
    target.progress_download = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'progress_download'", RoundProgressBar.class);
    target.progress_downloading = Utils.findRequiredViewAsType(source, R.id.progress_downloading, "field 'progress_downloading'", ProgressBar.class);
    target.tv_views = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tv_views'", TextView.class);
    target.exoPlayContextId = Utils.findRequiredViewAsType(source, R.id.exo_play_context_id, "field 'exoPlayContextId'", VideoPlayerView.class);
  }

  /**
   * Releases the view references so the activity no longer holds them once its views are gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    UgcShowDetailActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first marks the binding as spent; the local copy is still used to null
    // the fields below.
    this.target = null;

    // Every field set in the constructor is nulled here, in the same order.
    target.ll_root = null;
    target.rl_top = null;
    target.title_divide = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.ll_author = null;
    target.ugc_show_detail_content = null;
    target.ugc_show_detail_divide_line = null;
    target.back = null;
    target.scrollView = null;
    target.ll_comments = null;
    target.comments_view = null;
    target.tv_comments_empty = null;
    target.ll_comments_no_more = null;
    target.lay_comment_post = null;
    target.et_comment = null;
    target.tv_comment_count = null;
    target.iv_comment_share = null;
    target.tv_like = null;
    target.tv_download = null;
    target.tv_share_facebook = null;
    target.tv_share_whatsapp = null;
    target.iv_more = null;
    target.buffer_seekBar = null;
    target.progress_download = null;
    target.progress_downloading = null;
    target.tv_views = null;
    target.exoPlayContextId = null;
  }
}
