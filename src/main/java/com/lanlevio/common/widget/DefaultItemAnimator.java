package com.lanlevio.common.widget;

/**
 * The item animator the app's lists use: RecyclerView's default add, remove and move animations.
 */
public class DefaultItemAnimator extends android.support.v7.widget.DefaultItemAnimator {
}
