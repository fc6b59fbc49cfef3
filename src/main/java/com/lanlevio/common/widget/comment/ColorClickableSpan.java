/*
 * A clickable text span that draws its text in a given colour without an underline and passes
 * clicks to an optional listener.
 */
package com.lanlevio.common.widget.comment;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {

    View.OnClickListener listener;

    private int color;

    private Context context;

    public ColorClickableSpan(Context context, View.OnClickListener listener, int color) {
        this.listener = listener;
        this.context = context;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // color is a colour resource id, resolved through the context each time the span is drawn,
        // not a packed ARGB value.
        ds.setColor(context.getResources().getColor(color));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.onClick(v);
        }
    }
}
