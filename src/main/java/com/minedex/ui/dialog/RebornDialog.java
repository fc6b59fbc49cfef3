/*
 * Shows a dialog built from R.layout.alert_reborn with a single reborn button whose click action
 * is supplied by the caller. As in the other dialogs, the constructor shows it immediately, and
 * the listener must call dismiss to close it.
 */
package com.minedex.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.minedex.R;

public class RebornDialog {

    Context context;
    TextView rebornView;
    TextView messageView;

    AlertDialog dialog;

    public RebornDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_reborn);
        dialog.setCanceledOnTouchOutside(true);

        messageView = window.findViewById(R.id.tv_message);
        rebornView = window.findViewById(R.id.tv_reborn);
    }

    public void setRebornListener(View.OnClickListener onClickListener) {
        rebornView.setOnClickListener(onClickListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
