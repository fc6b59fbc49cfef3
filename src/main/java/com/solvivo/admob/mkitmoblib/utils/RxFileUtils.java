package com.solvivo.admob.mkitmoblib.utils;

import java.io.File;

/**
 * File checks for the ad cache.
 */
public class RxFileUtils {

    /**
     * Whether a file (such as a downloaded splash ad picture) is at path.
     */
    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }
}
