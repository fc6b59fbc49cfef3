/*
 * Callback for a click on a view tied to a HolgaItemRelated item, with an int type.
 */
package com.ixrovo.web.interfaces;

import android.view.View;

import com.valvato.greenbean.HolgaItemRelated;

public interface Interface2web {

    void onClick(View view, HolgaItemRelated holgaItem, int type);
}
