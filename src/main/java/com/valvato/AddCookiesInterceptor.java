/*
 * OkHttp interceptor that adds a Cookie header carrying the saved user_token preference to every
 * request.
 */
package com.valvato;

import android.content.Context;

import com.valvato.utils.SharedPrefUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.functions.Action1;

public class AddCookiesInterceptor implements Interceptor {
    private Context context;
    public AddCookiesInterceptor (Context context) {
        super();
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request.Builder builder = chain.request().newBuilder();
        // Observable.just emits once, synchronously, when subscribed, so the header is added
        // before the request is built below. An unset token yields an empty Cookie value.
        Observable.just(SharedPrefUtil.getString(context, "user_token", ""))
                  .subscribe(new Action1<String>() {
                      @Override public void call(String cookie) {
                          builder.addHeader("Cookie", cookie);
                      }
                  });
        return chain.proceed(builder.build());
    }
}
