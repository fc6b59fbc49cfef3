/*
 * Binds the eighteen views of MillionaireActivity by id into its fields in the constructor and
 * releases them in unbind. The constructor runs on the UI thread with the inflated layout as its
 * source. Unbind may run only once, after which the activity holds no views from this binding.
 */
package com.minedex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.R;

public class MillionaireActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which is how a repeated unbind is detected.
   */
  private MillionaireActivity target;

  @UiThread
  public MillionaireActivity_ViewBinding(MillionaireActivity target, View source) {
    this.target = target;

    // Every lookup is required: an id missing from the layout, or a view of another class, throws
    // IllegalStateException naming the quoted field and stops the binding there.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    // rl_countdown must be a RelativeLayout and, below, ll_entrance a LinearLayout, so changing
    // either layout element means changing the field type too.
    target.mLayoutCountdown = Utils.findRequiredViewAsType(source, R.id.rl_countdown, "field 'mLayoutCountdown'", RelativeLayout.class);
    target.mTvBonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'mTvBonus'", TextView.class);
    target.mTvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'mTvTimeTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvInvitation = Utils.findRequiredViewAsType(source, R.id.tv_invitation, "field 'mTvInvitation'", TextView.class);
    target.mTvEntrance = Utils.findRequiredViewAsType(source, R.id.tv_entrance, "field 'mTvEntrance'", TextView.class);
    target.mTvInvitationSmall = Utils.findRequiredViewAsType(source, R.id.tv_invitation_small, "field 'mTvInvitationSmall'", TextView.class);
    target.mTvEntranceSmall = Utils.findRequiredViewAsType(source, R.id.tv_entrance_small, "field 'mTvEntranceSmall'", TextView.class);
    target.mLayoutEntrance = Utils.findRequiredViewAsType(source, R.id.ll_entrance, "field 'mLayoutEntrance'", LinearLayout.class);
    target.mTvLives = Utils.findRequiredViewAsType(source, R.id.tv_lives, "field 'mTvLives'", TextView.class);
    target.mTvGetLives = Utils.findRequiredViewAsType(source, R.id.tv_get_lives, "field 'mTvGetLives'", TextView.class);
    target.mTvRankings = Utils.findRequiredViewAsType(source, R.id.tv_rankings, "field 'mTvRankings'", TextView.class);
    target.mTvFAQ = Utils.findRequiredViewAsType(source, R.id.tv_faq, "field 'mTvFAQ'", TextView.class);
    target.mTvIsLogin = Utils.findRequiredViewAsType(source, R.id.tv_is_login, "field 'mTvIsLogin'", TextView.class);
    // The field mTvAD receives the ImageView with id iv_ad, so its declared type must accept an
    // ImageView.
    target.mTvAD = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mTvAD'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and then cleared so that a later call fails fast. Each field is then
    // nulled so the activity no longer references the bound views.
    MillionaireActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvAvatar = null;
    target.mTvInfo = null;
    target.mLayoutCountdown = null;
    target.mTvBonus = null;
    target.mTvTimeTitle = null;
    target.mTvTime = null;
    target.mTvInvitation = null;
    target.mTvEntrance = null;
    target.mTvInvitationSmall = null;
    target.mTvEntranceSmall = null;
    target.mLayoutEntrance = null;
    target.mTvLives = null;
    target.mTvGetLives = null;
    target.mTvRankings = null;
    target.mTvFAQ = null;
    target.mTvIsLogin = null;
    target.mTvAD = null;
  }
}
