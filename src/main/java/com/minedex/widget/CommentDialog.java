/*
 * Comment-entry dialog whose text field takes focus and raises the soft keyboard shortly after the
 * dialog resumes. When the send icon is tapped, the trimmed comment goes to the registered
 * OnCommentClickListener. Releasing a touch above the sl_comm_bot panel closes the dialog, and so
 * does the field's back callback. A text watcher swaps the send icon between two images depending
 * on whether there is any text.
 */
package com.minedex.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.lanlevio.common.widget.comment.PreImeEditText;
import com.minedex.R;

public class CommentDialog extends DialogFragment {

    private PreImeEditText commentInput;
    private ImageView sendButton;
    private OnCommentClickListener clickListener;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-window Holo light theme with no action bar; the transparent window background set
        // in onCreateView leaves the inflated layout as the only visible surface.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_comment_new_input, container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        commentInput = (PreImeEditText) rootView.findViewById(R.id.et_comment_input);
        sendButton = (ImageView) rootView.findViewById(R.id.iv_send);

        commentInput.setEnabled(true);
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        // Focus is requested here so that the keyboard toggled in onResume goes to this field.
        commentInput.requestFocus();

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the y of a released touch with the top of the sl_comm_bot panel; with
                // the panel top at 900, a release at y 300 dismisses and one at 950 does not.
                int hh = rootView.findViewById(R.id.sl_comm_bot).getTop();
                int y = (int) event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (y < hh) {
                            dismiss();
                        }
                }

                // Returning true consumes every touch that reaches the root, including those that
                // do not dismiss.
                return true;
            }
        });

        commentInput.setBackListener(new PreImeEditText.BackListener() {
            @Override
            public void back() {
                dismiss();
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the icon changes here. Sending is gated separately by the trimmed-text
                // check in the click handler, so text made only of spaces shows the active icon
                // but sends nothing.
                if (s.length() > 0) {
                    sendButton.setImageResource(R.mipmap.ic_send_pressed);
                } else {
                    sendButton.setImageResource(R.mipmap.ic_send_grey);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comt = commentInput.getText().toString().trim();
                // The field is cleared only after a listener has received the text; with no
                // listener set, the text stays.
                if (!TextUtils.isEmpty(comt)) {
                    if (clickListener != null) {
                        clickListener.onClick(comt);
                        commentInput.setText("");
                    }
                }
            }
        });

        return rootView;
    }

    public interface OnCommentClickListener {
        void onClick(String comment);
    }

    /**
     * Can be set before or after the view is created, because the click handler reads the field
     * only when a click happens.
     */
    public void setCommentClickListener(OnCommentClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The keyboard toggle is posted 200 ms later to give the dialog window time to appear;
        // toggleSoftInput shows the keyboard when it is currently hidden.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) commentInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }
}
