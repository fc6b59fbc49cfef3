/*
 * Single-method click callback given the item, share and comment views, a HolgaItem and an int
 * type.
 */
package com.lanlevio.common.clickinterface;

import android.view.View;

import com.valvato.greenbean.HolgaItem;

public interface SusClickListener {
    public abstract void onClick(View item, View share, View comment, HolgaItem holgaItem, int type);
}
