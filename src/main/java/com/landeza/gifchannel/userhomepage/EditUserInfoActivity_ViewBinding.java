/*
 * Connects EditUserInfoActivity's view fields to their views by id and clears them again. The
 * constructor looks up each required view under source and casts it to the field's type, while
 * unbind nulls every field and drops the target, so it may run only once.
 */
package com.landeza.gifchannel.userhomepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landeza.gifchannel.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
    private EditUserInfoActivity target;

    @UiThread
    public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target, View source) {
        this.target=target;
        // Each lookup fails if the id is missing or the view has another type, naming the quoted
        // field in the message.
        target.rl_root= Utils.findRequiredViewAsType(source, R.id.rl_root,
                "field 'rl_root'",RelativeLayout.class);
        target.iv_back=Utils.findRequiredViewAsType(source,R.id.iv_back,"field 'iv_back'",ImageView.class);
        target.tv_save=Utils.findRequiredViewAsType(source,R.id.tv_save,"field 'tv_save'",TextView.class);
        target.iv_userinfo_head=Utils.findRequiredViewAsType(source,R.id.iv_userinfo_head,"field 'iv_userinfo_head'",ImageView.class);
        target.et_userinfo_name=Utils.findRequiredViewAsType(source,R.id.et_userinfo_name,"field 'et_userinfo_name'",EditText.class);
        target.et_userinfo_description=Utils.findRequiredViewAsType(source,R.id.et_userinfo_description,"field 'et_userinfo_description'",EditText.class);
        target.tv_upload_success=Utils.findRequiredViewAsType(source,R.id.tv_upload_success,"field 'tv_upload_success'",TextView.class);

        target.tv_edit_profile=Utils.findRequiredViewAsType(source,R.id.tv_edit_profile,"field 'tv_edit_profile'",TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        EditUserInfoActivity t=target;
        // A second call finds target already null and throws; target is cleared before the fields
        // so any later call hits this check.
        if(target==null) throw new IllegalStateException("Bindings already cleared.");
        target=null;
        t.rl_root=null;
        t.iv_back=null;
        t.tv_save=null;
        t.iv_userinfo_head=null;
        t.et_userinfo_name=null;
        t.et_userinfo_description=null;
        t.tv_upload_success=null;

        t.tv_edit_profile=null;
    }
}
