/*
 * Looks up the views for WithdrawFormActivity by id when ButterKnife.bind runs and assigns each
 * one to its bound field. Every lookup is required: a missing view, or one of the wrong type,
 * makes construction fail with a message naming the field. unbind reverses this by setting the
 * same nine fields to null, and it refuses a second call.
 */
package com.minedex.ui.withdrawal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.R;

public class WithdrawFormActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private WithdrawFormActivity target;

  @UiThread
  public WithdrawFormActivity_ViewBinding(WithdrawFormActivity target, View source) {
    this.target = target;

    target.ivWfBack = Utils.findRequiredViewAsType(source, R.id.iv_wf_back, "field 'ivWfBack'", ImageView.class);
    target.etWfName = Utils.findRequiredViewAsType(source, R.id.et_wf_name, "field 'etWfName'", EditText.class);
    target.etWfBankNum = Utils.findRequiredViewAsType(source, R.id.et_wf_bank_num, "field 'etWfBankNum'", EditText.class);
    target.etWfPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_wf_phone_num, "field 'etWfPhoneNum'", EditText.class);
    target.etWfIfsCode = Utils.findRequiredViewAsType(source, R.id.et_wf_ifs_code, "field 'etWfIfsCode'", EditText.class);
    target.btnFindIfsc = Utils.findRequiredViewAsType(source, R.id.btn_find_ifsc, "field 'btnFindIfsc'", TextView.class);
    target.etWfWithdrawal = Utils.findRequiredViewAsType(source, R.id.et_wf_withdrawal, "field 'etWfWithdrawal'", EditText.class);
    target.btnSub = Utils.findRequiredViewAsType(source, R.id.btn_sub, "field 'btnSub'", TextView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawFormActivity target = this.target;
    // A second unbind throws instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWfBack = null;
    target.etWfName = null;
    target.etWfBankNum = null;
    target.etWfPhoneNum = null;
    target.etWfIfsCode = null;
    target.btnFindIfsc = null;
    target.etWfWithdrawal = null;
    target.btnSub = null;
    target.progressLoading = null;
  }
}
