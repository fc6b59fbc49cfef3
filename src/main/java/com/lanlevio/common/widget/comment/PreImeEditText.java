package com.lanlevio.common.widget.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports Back before the input method handles it.
 */
public class PreImeEditText extends EditText {

    private BackListener backListener;

    public PreImeEditText(Context context) {
        super(context);
    }

    public PreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreImeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }


    public interface BackListener {
        public void back();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back arrives as both a down and an up event, so back() runs only on the up event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
                backListener.back();
            }
            // Returning true marks the Back key event as handled.
            return true;
        }

        return super.dispatchKeyEventPreIme(event);
    }
}
