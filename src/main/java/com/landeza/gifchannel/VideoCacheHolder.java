/*
 * Lazily builds one shared d instance from the application context and returns that same instance
 * on every later call, whatever context is passed.
 */
package com.landeza.gifchannel;

import android.content.Context;

import com.danikula.videocache.d;

public class VideoCacheHolder {
    private static d proxy;

    public static d getProxy(Context context) {
        return proxy == null ? (proxy = createProxy(context.getApplicationContext())) : proxy;
    }

    private static d createProxy(Context context) {
        return new d.a_2(context)
                .a(20)
                .a();
    }
}
