package com.lanlevio.common.luban;

import java.io.File;
import java.util.List;

/**
 * Hears the compression of a batch: onStart before it begins, then onSuccess with the compressed
 * files in the order given, or onError if any of them fails, on the main thread.
 */
public interface OnMultiCompressListener {
    void onStart();

    void onSuccess(List<File> files);

    void onError(Throwable e);
}
