package com.ixrovo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrovo.R;

/**
 * Offers a new app version: its description with an update and an ignore button. What each
 * button does, and what the server's upgradeType means (the callers keep it), is up to the caller.
 */
public class UpdateDialog extends Dialog {

    /**
     * Shows itself at once, like the app's other question dialogs (CommonDialog): the callers
     * build it, fill it in and never call show().
     */
    public UpdateDialog(Context context, int upgradeType) {
        super(context, R.style.UpdateDialog);
        setContentView(R.layout.dialog_update);
        show();
    }

    public void setDescription(String description) {
        ((TextView) findViewById(R.id.tv_update_desc)).setText(description);
    }

    public void setOnUpdateClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_update_now).setOnClickListener(listener);
    }

    public void setOnIgnoreClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_update_ignore).setOnClickListener(listener);
    }
}
