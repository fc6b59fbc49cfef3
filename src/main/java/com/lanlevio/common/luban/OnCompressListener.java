package com.lanlevio.common.luban;

import java.io.File;

/**
 * Hears one image's compression: onStart before it begins, then onSuccess with the compressed file
 * or onError, both on the main thread.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
