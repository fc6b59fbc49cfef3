/*
 * Lazily builds one shared HttpProxyCacheServer instance from the application context and returns that same instance
 * on every later call, whatever context is passed.
 */
package com.landeza.gifchannel;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class VideoCacheHolder {
    private static HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        return proxy == null ? (proxy = createProxy(context.getApplicationContext())) : proxy;
    }

    private static HttpProxyCacheServer createProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheFilesCount(20)
                .build();
    }
}
