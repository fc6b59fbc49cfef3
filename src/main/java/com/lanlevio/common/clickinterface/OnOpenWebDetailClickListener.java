/*
 * Single-method callback given a HolgaItem and its play count.
 */
package com.lanlevio.common.clickinterface;

import com.valvato.greenbean.HolgaItem;

public interface OnOpenWebDetailClickListener {
    public  void onOpenDetail( HolgaItem holgaItem, int playCount);
}
