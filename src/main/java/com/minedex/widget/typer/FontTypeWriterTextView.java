package com.minedex.widget.typer;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows its text in bold and, on startTyping, types it out letter by letter so the whole text
 * stands after the set duration. setText while typing starts over with the new text on the next
 * startTyping; until then the new text shows at once.
 */
public class FontTypeWriterTextView extends AppCompatTextView {

    private long duration = 1000L;
    private CharSequence fullText = "";
    private int shown;
    private boolean typing;

    private final Runnable typer = new Runnable() {
        @Override
        public void run() {
            shown++;
            typing = shown < fullText.length();
            FontTypeWriterTextView.super.setText(fullText.subSequence(0, shown), BufferType.NORMAL);
            if (typing) {
                postDelayed(this, duration / fullText.length());
            }
        }
    };

    public FontTypeWriterTextView(Context context) {
        this(context, null);
    }

    public FontTypeWriterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** Total time in milliseconds that typing the whole text takes. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (typing) {
            removeCallbacks(typer);
            typing = false;
        }
        super.setText(text, type);
    }

    public void startTyping() {
        removeCallbacks(typer);
        fullText = getText().toString();
        shown = 0;
        typing = fullText.length() > 0;
        super.setText("", BufferType.NORMAL);
        if (typing) {
            postDelayed(typer, duration / fullText.length());
        }
    }
}
