package com.lanlevio.common;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The small "not interested" bubble a feed row opens from its dislike button. Tapping it tells the
 * listener (with the tapped view) and closes the bubble; tapping elsewhere only closes it.
 */
public class CommentPopup extends PopupWindow {
    private OnCommentPopupClickListener listener;

    public CommentPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_comment, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_popup_dislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(v);
                }
                dismiss();
            }
        });
    }

    /** Opens the bubble just below the anchor, lined up with its right edge. */
    public void showPopup(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, anchor.getWidth() - content.getMeasuredWidth(), 0);
    }

    public void setOnCommentPopupClickListener(OnCommentPopupClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommentPopupClickListener {
        void onCommentClick(View view);
    }
}
