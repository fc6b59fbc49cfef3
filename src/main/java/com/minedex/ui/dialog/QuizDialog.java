/*
 * Shows a quiz result dialog with a title, a message, a state image and a confirm button, plus an
 * optional cancel button. The constructor shows the dialog right away and finds the views in
 * R.layout.alert_quiz. The setters then fill in texts, the image and listeners on the visible
 * dialog. Clicking confirm or cancel does not dismiss the dialog, so the caller's listener must
 * call dismiss.
 */
package com.minedex.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.minedex.R;

public class QuizDialog {

    Context context;
    AlertDialog dialog;
    TextView titleView;
    TextView messageView;
    TextView confirmView;
    TextView cancelView;
    ImageView stateImage;

    public QuizDialog(Context context, boolean hasCancelButton) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_quiz);
        dialog.setCanceledOnTouchOutside(true);

        titleView = window.findViewById(R.id.tv_title);
        messageView = window.findViewById(R.id.tv_message);
        confirmView = window.findViewById(R.id.tv_confirm);
        cancelView = window.findViewById(R.id.tv_cancel);
        stateImage = window.findViewById(R.id.iv_state);

        // GONE rather than INVISIBLE, so a hidden cancel button takes no space in the layout;
        // calling setCancel still fills in a hidden button.
        if (hasCancelButton)cancelView.setVisibility(View.VISIBLE);
        else cancelView.setVisibility(View.GONE);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setState(int resId) {
        stateImage.setImageResource(resId);
    }

    /**
     * Sets the label and the click action together, and replaces any listener set earlier.
     */
    public void setConfirm(String text,View.OnClickListener onClickListener) {
        confirmView.setText(text);
        confirmView.setOnClickListener(onClickListener);
    }

    public void setCancel(String text,View.OnClickListener onClickListener) {
        cancelView.setText(text);
        cancelView.setOnClickListener(onClickListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
