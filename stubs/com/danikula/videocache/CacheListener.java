/*
 * Stands for com.danikula:videocache's CacheListener (not served by Maven Central): told how much
 * of a video the local cache holds.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
