/*
 * Binds nineteen views of QuizActivity into its fields on the UI thread and sets them all back to
 * null in unbind. These include three answer buttons, a progress circle, typed-text views and two
 * recycler lists. The binding holds the activity until unbind, which may be called once.
 */
package com.minedex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.minedex.R;
import com.minedex.widget.AnimTextView;
import com.minedex.widget.RatioButton;
import com.minedex.widget.typer.FontTypeWriterTextView;
import com.minedex.widget.typertextview.TyperTextView;

public class QuizActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on that.
   */
  private QuizActivity target;

  @UiThread
  public QuizActivity_ViewBinding(QuizActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is absent or
    // the view is not an instance of the given class, so layout and field types must change
    // together.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mLayoutQuiz = Utils.findRequiredViewAsType(source, R.id.fl_quiz, "field 'mLayoutQuiz'", FrameLayout.class);
    // answer0 to answer2 map one to one onto the ids answer0 to answer2, and each must be a
    // RatioButton.
    target.answer0 = Utils.findRequiredViewAsType(source, R.id.answer0, "field 'answer0'", RatioButton.class);
    target.answer1 = Utils.findRequiredViewAsType(source, R.id.answer1, "field 'answer1'", RatioButton.class);
    target.answer2 = Utils.findRequiredViewAsType(source, R.id.answer2, "field 'answer2'", RatioButton.class);
    // Library and project widgets are checked against the class passed here, so each layout
    // element must be an instance of it.
    target.progressCircle = Utils.findRequiredViewAsType(source, R.id.progressCircle, "field 'progressCircle'", MagicProgressCircle.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", AnimTextView.class);
    target.mIvLives = Utils.findRequiredViewAsType(source, R.id.iv_lives, "field 'mIvLives'", ImageView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TyperTextView.class);
    target.mTvLives = Utils.findRequiredViewAsType(source, R.id.tv_lives, "field 'mTvLives'", TextView.class);
    target.mTvAudience = Utils.findRequiredViewAsType(source, R.id.tv_audience, "field 'mTvAudience'", TextView.class);
    target.mTvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTvQuestion'", FontTypeWriterTextView.class);
    target.ivCircle = Utils.findRequiredViewAsType(source, R.id.ivCircle, "field 'ivCircle'", ImageView.class);
    target.listDan = Utils.findRequiredViewAsType(source, R.id.list_dan, "field 'listDan'", RecyclerView.class);
    target.btnSendShow = Utils.findRequiredViewAsType(source, R.id.btn_send_show, "field 'btnSendShow'", ImageView.class);
    // mRvRankings takes rl_rankings as a RelativeLayout, while mRvWinners takes rv_winners as a
    // RecyclerView.
    target.mRvRankings = Utils.findRequiredViewAsType(source, R.id.rl_rankings, "field 'mRvRankings'", RelativeLayout.class);
    target.mRvWinners = Utils.findRequiredViewAsType(source, R.id.rv_winners, "field 'mRvWinners'", RecyclerView.class);
    target.mTvRibbon = Utils.findRequiredViewAsType(source, R.id.tv_ribbon, "field 'mTvRibbon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears the target before nulling the fields, so a second call throws instead of
    // running twice.
    QuizActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are released in the same order they were bound.
    target.mLayoutRoot = null;
    target.mIvBack = null;
    target.mLayoutQuiz = null;
    target.answer0 = null;
    target.answer1 = null;
    target.answer2 = null;
    target.progressCircle = null;
    target.tvNumber = null;
    target.mIvLives = null;
    target.mTvMessage = null;
    target.mTvLives = null;
    target.mTvAudience = null;
    target.mTvQuestion = null;
    target.ivCircle = null;
    target.listDan = null;
    target.btnSendShow = null;
    target.mRvRankings = null;
    target.mRvWinners = null;
    target.mTvRibbon = null;
  }
}
