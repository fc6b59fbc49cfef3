/*
 * Binds JoinWeMediaActivity's ten annotated view fields from a root view and clears them again.
 * The constructor looks up each id and casts it to the field's widget type; unbind is the reverse
 * step, after which the activity's fields are all null.
 */
package com.landeza.gifchannel.userhomepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landeza.gifchannel.R;

public class JoinWeMediaActivity_ViewBinding implements Unbinder {
  private JoinWeMediaActivity target;

  @UiThread
  public JoinWeMediaActivity_ViewBinding(JoinWeMediaActivity target, View source) {
    this.target = target;

    // Each lookup carries a description of its target field, used in the error raised when the id
    // is missing or the view has another type.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mFacebook = Utils.findRequiredViewAsType(source, R.id.et_facebook, "field 'mFacebook'", EditText.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mName'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmail'", EditText.class);
    target.mWhatsapp = Utils.findRequiredViewAsType(source, R.id.et_whatsapp, "field 'mWhatsapp'", EditText.class);
    target.mInstagram = Utils.findRequiredViewAsType(source, R.id.et_instagram, "field 'mInstagram'", EditText.class);
    target.mSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mSend'", TextView.class);
    target.mPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mPrivacy'", TextView.class);
    target.mCheckboxPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'mCheckboxPrivacy'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinWeMediaActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target is set to null right after
    // this check on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree; any use of them after
    // unbind will find null.
    target.mBack = null;
    target.mTitle = null;
    target.mFacebook = null;
    target.mName = null;
    target.mEmail = null;
    target.mWhatsapp = null;
    target.mInstagram = null;
    target.mSend = null;
    target.mPrivacy = null;
    target.mCheckboxPrivacy = null;
  }
}
