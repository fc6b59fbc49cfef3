package com.lanlevio.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanlevio.common.R;

/**
 * The app's two-button question dialog. It shows as soon as it is built; callers then fill in the
 * title, message and buttons, each of which stays hidden until set. cancelable says whether back
 * or a tap outside may close it; otherwise only a button (through its listener) does.
 */
public class CommonDialog {
    private final Context context;
    private final AlertDialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public CommonDialog(Context context, boolean cancelable) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // AlertDialog installs its own layout on first show, so the content is set after show().
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_dialog);
        titleView = (TextView) window.findViewById(R.id.tv_common_dialog_title);
        messageView = (TextView) window.findViewById(R.id.tv_common_dialog_message);
        positiveButton = (TextView) window.findViewById(R.id.tv_common_dialog_positive);
        negativeButton = (TextView) window.findViewById(R.id.tv_common_dialog_negative);
    }

    public void setTitle(int titleId) {
        setTitle(context.getString(titleId));
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(context.getString(messageId));
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
