/*
 * OkHttp interceptor that rebuilds each request with an X-Requested-With header of mobile-client,
 * keeping its method and body.
 */
package com.valvato;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddHeaderInterceptor implements okhttp3.Interceptor {
  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    Request original = chain.request();

    return chain.proceed(original.newBuilder()
        .addHeader("X-Requested-With", "mobile-client")
        .method(original.method(), original.body())
        .build());
  }
}
