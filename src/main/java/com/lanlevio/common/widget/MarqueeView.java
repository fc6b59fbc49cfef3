/*
 * Fills a ViewFlipper with one single-line TextView per text and lets the flipper's timer rotate
 * them. The constructor sets the interval and the two translate animations once, and startWithList
 * rebuilds the children on each call. Each line's click handler reads the listener field at click
 * time, so setOnItemChangeClickListener may be called before or after startWithList.
 */
package com.lanlevio.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A one-line news ticker: each text of the list gets a line, and the lines scroll up one after
 * another every FLIP_INTERVAL_MS. Tapping the showing line reports its position.
 */
public class MarqueeView extends ViewFlipper {
    private static final int FLIP_INTERVAL_MS = 3000;
    private static final int ANIM_DURATION_MS = 500;

    private OnItemChangeClickListener listener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MS);
        // The incoming line starts one own height below and the outgoing line leaves one height
        // upward, each over 500 ms, so the lines appear to scroll up.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION_MS);
        return animation;
    }

    /** Replaces the lines with the given texts; it scrolls only when there is more than one. */
    public void startWithList(List<String> texts) {
        // Stopping and clearing first makes a second call replace the old lines rather than add to
        // them; a null list leaves the view empty and still.
        stopFlipping();
        removeAllViews();
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            // Each line keeps its own index, so a tap reports the position of its text in the
            // list, for example 2 for the third text.
            final int position = i;
            TextView line = new TextView(getContext());
            line.setText(texts.get(i));
            line.setSingleLine(true);
            line.setEllipsize(TextUtils.TruncateAt.END);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItem(position);
                    }
                }
            });
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With one text the line stays put; with an empty list nothing is shown.
        if (texts.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemChangeClickListener(OnItemChangeClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemChangeClickListener {
        void onItem(int position);
    }
}
