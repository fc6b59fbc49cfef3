/*
 * Code-entry dialog built like CommentDialog: a PreImeEditText that takes focus, a send text, and
 * a keyboard raised 200 ms after resume. Releasing a touch above the ll_code panel closes it, and
 * so does the field's back callback. On send, a non-empty trimmed code goes to clickListener and
 * the field is then cleared. Unlike CommentDialog, the send control has no text watcher, so its
 * look does not change with the input.
 */
package com.minedex.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lanlevio.common.widget.comment.PreImeEditText;
import com.minedex.R;

public class FillCodeDialog extends DialogFragment {

    private PreImeEditText codeInput;
    private TextView sendText;
    private OnCommentClickListener clickListener;
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-window Holo light theme without an action bar, made see-through by the transparent
        // background set in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_fill_invite_code, container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        sendText = (TextView) rootView.findViewById(R.id.tv_invite_send);
        codeInput = (PreImeEditText) rootView.findViewById(R.id.et_code_input);

        codeInput.setEnabled(true);
        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        // Focus is requested up front so the keyboard toggled in onResume attaches to this field.
        codeInput.requestFocus();

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Releasing a touch with y above the top of the ll_code panel dismisses the
                // dialog; a release on or below it does nothing.
                int hh = rootView.findViewById(R.id.ll_code).getTop();
                int y = (int) event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (y < hh) {
                            dismiss();
                        }
                }
                // Every touch reaching the root is consumed, whether or not it dismisses.
                return true;
            }

        });


        codeInput.setBackListener(new PreImeEditText.BackListener() {
            @Override
            public void back() {
                dismiss();
            }
        });

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = codeInput.getText().toString().trim();
                // Spaces alone count as empty after trim, so nothing is sent. The field is cleared
                // only when a listener received the code.
                if (!TextUtils.isEmpty(content)) {
                    if (clickListener != null) {
                        clickListener.onClick(content);
                        codeInput.setText("");
                    }
                }
            }
        });

        return rootView;
    }

    public interface OnCommentClickListener {
        void onClick(String comment);
    }

    public void setCommentClickListener(OnCommentClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Delayed by 200 ms so the dialog window is showing before the keyboard toggle; the toggle
        // opens the keyboard when it is hidden.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) codeInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }
}
