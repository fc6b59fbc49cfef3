/*
 * Reports a folder change, passing switchItem and the chosen Folder.
 */
package com.alrevo.common;

import com.alrevo.model.Folder;

public interface OnFolderChangeListener {
    void onChange(int switchItem, Folder folder);
}
