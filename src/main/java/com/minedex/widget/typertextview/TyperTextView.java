/*
 * typeText clears the view, stores the message and schedules typer. Each run of typer shows one
 * more character and posts itself again until the whole message stands. The typing flag is what
 * setText checks in order to cancel the pending run.
 */
package com.minedex.widget.typertextview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Types a message out one character every CHAR_MS milliseconds. isTyping is true until the last
 * character stands; setText stops any typing and shows its text at once.
 */
public class TyperTextView extends AppCompatTextView {

    private static final long CHAR_MS = 60;

    private CharSequence message = "";
    private int shown;
    private boolean typing;

    private final Runnable typer = new Runnable() {
        @Override
        public void run() {
            // Shows the prefix of length shown. For "Hi", the first run shows "H" and keeps
            // typing; the second shows "Hi" and stops.
            shown++;
            typing = shown < message.length();
            // Calls the superclass setText directly, because this class's own override would
            // cancel the typing.
            TyperTextView.super.setText(message.subSequence(0, shown), BufferType.NORMAL);
            if (typing) {
                postDelayed(this, CHAR_MS);
            }
        }
    };

    public TyperTextView(Context context) {
        super(context);
    }

    public TyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTyping() {
        return typing;
    }

    public void typeText(CharSequence text) {
        // Runs before typing is reset, so it also cancels any earlier message's run that is still
        // pending.
        setText("");
        message = text == null ? "" : text;
        shown = 0;
        typing = message.length() > 0;
        if (typing) {
            postDelayed(typer, CHAR_MS);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (typing) {
            removeCallbacks(typer);
            typing = false;
        }
        super.setText(text, type);
    }
}
