/*
 * RxJava 1 base subscriber that ignores completion and routes every error to onResultError.
 * Subclasses supply onNext and onResultError.
 */
package com.valvato;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class DefaultSubscriber<T> extends Subscriber<T> {

    protected DefaultSubscriber() {
    }

    @Override
    public void onError(Throwable e) {
        // The loop keeps the exception one level above the deepest cause. For A caused by B caused
        // by C, throwable ends as B. An exception with no cause is used as is.
        Throwable throwable = e;
        //沿cause链取最底层cause的上一层异常
        while (e.getCause() != null) {
            throwable = e;
            e = e.getCause();
        }

        if (throwable instanceof HttpException) {
            onResultError((HttpException) throwable);
        } else if (throwable instanceof SocketTimeoutException) {
            onResultError((SocketTimeoutException) throwable);
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException  || throwable instanceof ParseException) {
            onResultError((Exception) throwable);
        } else if (throwable instanceof UnknownHostException) {
            onResultError((UnknownHostException) throwable);
        } else {
            onResultError((Exception) throwable);
        }
    }

    protected abstract void onResultError(Exception exception);

    @Override
    public void onCompleted() {
    }
}
