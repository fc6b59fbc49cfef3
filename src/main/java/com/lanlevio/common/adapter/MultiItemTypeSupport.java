/*
 * Callbacks through which MultiItemTypeAdapter picks a type, a layout and the binding for each
 * item.
 */
package com.lanlevio.common.adapter;

import java.util.List;

public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);

    void convert(ViewHolder holder, List<T> items, int position);
}
