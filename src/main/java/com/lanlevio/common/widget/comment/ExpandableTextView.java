/*
 * Shows text cut to a line limit, ending in "..." and a clickable read-more label that lifts the
 * limit and shows the full text when tapped. setEllipsizedText measures the text offscreen with
 * StaticLayout at a width the caller gives. It trims one character at a time until the text, the
 * ellipsis and the label fit, then sets the result. setMaxLines is overridden so the limit is
 * remembered for platforms before API 16.
 */
package com.lanlevio.common.widget.comment;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.common.R;

/**
 * 带"Read more"的TextView
 */

public class ExpandableTextView extends TextView {


    private CharSequence originalText;
    private int collapsedMaxLines;
    private boolean collapsedMaxLinesSet;
    /**
     * This width comes from setEllipsizedText, and buildLayout subtracts the horizontal padding
     * from it, so it must be set before any measuring.
     */
    private int layoutWidth = 0;

    private Context context;

    private SpannableString readMoreSpan = null;

    /**
     * Only the three-argument constructor builds the read-more span at once. The others leave it
     * to the first setEllipsizedText call.
     */
    public ExpandableTextView(Context context) {
        super(context);
        this.context = context;
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initReadMore();
    }

    private void initReadMore(){

        String readMore = context.getString(R.string.read_more);
        readMoreSpan = new SpannableString(readMore);

        ColorClickableSpan colorClickableSpan = new ColorClickableSpan(getContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {

                // This call also goes through the override, so the remembered limit becomes
                // Integer.MAX_VALUE as well.
                setMaxLines(Integer.MAX_VALUE);
                setText(originalText);
            }
        }, R.color.type_light);

        readMoreSpan.setSpan(colorClickableSpan, 0, readMore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void setMaxLines(int maxLines) {
        collapsedMaxLines = maxLines;
        collapsedMaxLinesSet = true;
        super.setMaxLines(maxLines);
    }

    public void setEllipsizedText(CharSequence text, int layoutWidth){

        this.layoutWidth = layoutWidth;

        if(readMoreSpan == null){
            initReadMore();
        }

        originalText = text;

        boolean needEllipse = false;

        int maxLine;
        if (Build.VERSION.SDK_INT >= 16) {
            maxLine = getMaxLines();
        } else {
            // getMaxLines is used only from API 16 onward. Below that, the value recorded by
            // setMaxLines is used, or 6 if none was set.
            maxLine = collapsedMaxLinesSet ? collapsedMaxLines : 6;
        }

        CharSequence finalText = originalText;

        // A limit of -1 skips all measuring and shows the text unchanged.
        if(maxLine != -1){
            // Obtain layout by following text size

            Layout layout = buildLayout(finalText);

            // Need to be ellipsized if lines exceeds maxLine

            if (layout.getLineCount() > maxLine) {

                // get substring by bound

                finalText = originalText.subSequence(0, layout.getLineEnd(maxLine - 1));

                // check whether extra characters remained

                layout = buildLayout(originalText.subSequence(0, layout.getLineEnd(maxLine - 1)) + "..." + readMoreSpan);

                // Example with maxLine 3: the text is first cut at the end of line three. While
                // the cut text plus "..." plus the label still wraps to a fourth line, one
                // character is dropped and the layout is rebuilt.
                while (layout.getLineCount() > maxLine) {

                    // reduce ending character by one

                    int reduceLength = 1;

                    // Stops once the cut text is empty, so subSequence is never given a negative
                    // end.
                    if (finalText.length() - reduceLength == -1) {

                        break;
                    }

                    finalText = finalText.subSequence(0, finalText.length() - reduceLength);


                    layout = buildLayout(finalText + "..." + readMoreSpan);
                }

                // show the truncated text with an ellipse

                finalText = finalText + "...";

                needEllipse = true;


            }

        }


        // The label is appended as the span itself, so it keeps its click handler; the measuring
        // passes used only its string form.
        setText(finalText);

        if(needEllipse){
            append(readMoreSpan);
        }
    }

    private Layout buildLayout(CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Both branches measure at layoutWidth minus padding. From API 23 the view's line
            // spacing is also applied, with high-quality breaking and full hyphenation.
            return StaticLayout.Builder.obtain(charSequence, 0, charSequence.length(), getPaint(), layoutWidth - getPaddingLeft() - getPaddingRight())
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
                    .build();
        } else {
            return new StaticLayout(charSequence, getPaint(),
                    this.layoutWidth - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
    }
}
