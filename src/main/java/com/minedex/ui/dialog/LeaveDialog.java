/*
 * Shows a dialog asking the user whether to leave, with a message and separate stay and leave
 * buttons, through the layout R.layout.alert_leave. The constructor shows the dialog at once and
 * then puts the custom layout into its window, so callers set the message and listeners on a
 * dialog that is already visible. Neither button closes the dialog by itself, so a listener has to
 * call dismiss.
 */
package com.minedex.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.minedex.R;

public class LeaveDialog {

    Context context;
    AlertDialog dialog;
    TextView stayView;
    TextView leaveView;
    TextView messageView;

    public LeaveDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window gets the custom content, so the lookups below find
        // views in R.layout.alert_leave.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_leave);
        dialog.setCanceledOnTouchOutside(true);

        messageView = window.findViewById(R.id.tv_message);
        leaveView = window.findViewById(R.id.tv_leave);
        stayView = window.findViewById(R.id.tv_stay);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setStayListener(View.OnClickListener onClickListener) {
        stayView.setOnClickListener(onClickListener);
    }

    public void setLeaveListener(View.OnClickListener onClickListener) {
        leaveView.setOnClickListener(onClickListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
