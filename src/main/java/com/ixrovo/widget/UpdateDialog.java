package com.ixrovo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrovo.R;

/**
 * Offers a new app version: its description with an update and an ignore button. What each
 * button does, and what the server's upgradeType means (the callers keep it), is up to the caller.
 */
public class UpdateDialog extends Dialog {
    private String description;
    private View.OnClickListener updateListener;
    private View.OnClickListener ignoreListener;

    public UpdateDialog(Context context, int upgradeType) {
        super(context, R.style.UpdateDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_update_desc)).setText(description);
        findViewById(R.id.tv_update_now).setOnClickListener(updateListener);
        findViewById(R.id.tv_update_ignore).setOnClickListener(ignoreListener);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOnUpdateClickListener(View.OnClickListener listener) {
        updateListener = listener;
    }

    public void setOnIgnoreClickListener(View.OnClickListener listener) {
        ignoreListener = listener;
    }
}
