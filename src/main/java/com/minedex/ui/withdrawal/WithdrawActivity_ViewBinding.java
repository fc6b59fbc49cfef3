/*
 * Binds WithdrawActivity's annotated view fields to views in the layout by resource id and clears
 * them again on unbind. Each lookup is required and checked against the field's type, so a missing
 * view or a view of the wrong type fails at bind time with the field's name in the message. One
 * binding object serves exactly one activity and can be unbound only once.
 */
package com.minedex.ui.withdrawal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  /**
   * The activity is held only between binding and unbind; null afterwards marks the binding as
   * used up.
   */
  private WithdrawActivity target;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
    this.target = target;

    target.ivWBack = Utils.findRequiredViewAsType(source, R.id.iv_w_back, "field 'ivWBack'", ImageView.class);
    target.tvWTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_w_total_money, "field 'tvWTotalMoney'", TextView.class);
    target.txtWS = Utils.findRequiredViewAsType(source, R.id.txt_w_s, "field 'txtWS'", TextView.class);
    target.tvWCanMoney = Utils.findRequiredViewAsType(source, R.id.tv_w_can_money, "field 'tvWCanMoney'", TextView.class);
    target.btnGotoWithdrawal = Utils.findRequiredViewAsType(source, R.id.btn_goto_withdrawal, "field 'btnGotoWithdrawal'", TextView.class);
    target.ivWUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_w_user_header, "field 'ivWUserHeader'", ImageView.class);
    target.tvWUserName = Utils.findRequiredViewAsType(source, R.id.tv_w_user_name, "field 'tvWUserName'", TextView.class);
    target.tvWLives = Utils.findRequiredViewAsType(source, R.id.tv_w_lives, "field 'tvWLives'", TextView.class);
    target.ivWShareW = Utils.findRequiredViewAsType(source, R.id.iv_w_share_w, "field 'ivWShareW'", ImageView.class);
    target.ivWShareF = Utils.findRequiredViewAsType(source, R.id.iv_w_share_f, "field 'ivWShareF'", ImageView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.my_progress, "field 'mProgressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to its views after unbind.
    target.ivWBack = null;
    target.tvWTotalMoney = null;
    target.txtWS = null;
    target.tvWCanMoney = null;
    target.btnGotoWithdrawal = null;
    target.ivWUserHeader = null;
    target.tvWUserName = null;
    target.tvWLives = null;
    target.ivWShareW = null;
    target.ivWShareF = null;
    target.mProgressbar = null;
  }
}
