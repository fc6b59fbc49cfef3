/*
 * Add-tile taps, plus delete or open taps at an adapter position.
 */
package com.alrevo.common;

public interface OnImageSelClickListener {
    void onAddClick();
    void onDeleteClick(int position);
    void onImageClick(int position);
}
