/*
 * Receives delete and retry taps for the item at a position.
 */
package com.alrevo.common;

public interface OnPostingClickListener {
    void onDeleteClick(int position);
    void onRetryClick(int position);
}
