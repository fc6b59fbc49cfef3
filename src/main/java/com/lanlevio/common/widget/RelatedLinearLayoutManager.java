package com.lanlevio.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout the app's feeds, related lists and comment lists use.
 */
public class RelatedLinearLayoutManager extends LinearLayoutManager {

    public RelatedLinearLayoutManager(Context context) {
        super(context);
    }
}
