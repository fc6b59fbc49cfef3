/*
 * An OkHttpClient in which every new call carries the one shared TAG_CALL tag, set on a rebuilt
 * copy of the request.
 */
package com.valvato;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpClientPlus extends OkHttpClient {

    static final Object TAG_CALL = new Object();

    @Override
    public Call newCall(Request request) {
        Request.Builder builder = request.newBuilder();
        builder.tag(TAG_CALL);
        return super.newCall(builder.build());
    }
}
