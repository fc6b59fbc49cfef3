package com.landeza.gifchannel.comment;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link handling for a comment's text: a tap on a link span runs the link as usual, and a tap on
 * plain text is passed to the TextClickedListener (which opens the reply input or the comment's
 * detail page).
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    private TextClickedListener textClickedListener;

    public interface TextClickedListener {
        void onTextClicked();
    }

    public void setTextClickedListener(TextClickedListener textClickedListener) {
        this.textClickedListener = textClickedListener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && findLink(widget, buffer, event) == null) {
            if (textClickedListener != null) {
                textClickedListener.onTextClicked();
            }
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private ClickableSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        return links.length == 0 ? null : links[0];
    }
}
