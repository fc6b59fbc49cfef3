/*
 * A FrameLayout that, when built from code, keeps the given context and inflates
 * fragment_award_error as its own children.
 */
package com.lanlevio.common.awarderror;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lanlevio.common.R;

public class AwardWebError extends FrameLayout {
    private Context context;
    public AwardWebError(@NonNull Context context) {
        super(context);
        this.context = context;
        // Passing this as root attaches the inflated views directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.fragment_award_error, this);
    }

    public AwardWebError(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
