package com.lanlevio.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.common.R;

/**
 * A small menu dialog, shown as soon as it is built: a title over a column of options. Every
 * option goes to the one click listener; the option's string id is its view's tag, so the
 * listener can tell them apart.
 */
public class OperationDialog {
    private final Context context;
    private final AlertDialog dialog;
    private final TextView titleView;
    private final LinearLayout optionsLayout;
    private View.OnClickListener optionClickListener;

    public OperationDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.operation_dialog);
        titleView = (TextView) window.findViewById(R.id.tv_operation_title);
        optionsLayout = (LinearLayout) window.findViewById(R.id.ll_operation_options);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void addOption(int textId) {
        TextView option = (TextView) LayoutInflater.from(context).inflate(R.layout.operation_dialog_item, optionsLayout, false);
        option.setText(textId);
        option.setTag(textId);
        option.setOnClickListener(optionClickListener);
        optionsLayout.addView(option);
    }

    /** Applies to the options already added and to any added later. */
    public void setOnOptionClickListener(View.OnClickListener listener) {
        optionClickListener = listener;
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            optionsLayout.getChildAt(i).setOnClickListener(listener);
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
