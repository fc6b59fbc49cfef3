/*
 * Feeds errors into DefaultSubscriber.onError and checks which exception reaches onResultError. An
 * error with no cause arrives unchanged, and for a wrapped error the exception directly above the
 * deepest cause arrives.
 */
package com.valvato;

import static org.junit.Assert.assertSame;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

public class DefaultSubscriberTest {

    /**
     * Set by onResultError to the last exception routed there.
     */
    private Exception routed;

    private final DefaultSubscriber<Object> subscriber = new DefaultSubscriber<Object>() {
        @Override
        protected void onResultError(Exception exception) {
            routed = exception;
        }

        @Override
        public void onNext(Object o) {
        }
    };

    @Test
    public void eachErrorWithoutCauseArrivesAsItself() {
        // The HttpException is built from a 500 response, and none of these four exceptions is
        // given a cause.
        Exception[] errors = {
                new HttpException(Response.error(500, ResponseBody.create(MediaType.get("text/plain"), "down"))),
                new SocketTimeoutException("slow"),
                new UnknownHostException("nowhere"),
                new IllegalStateException("other")};
        for (Exception error : errors) {
            subscriber.onError(error);
            assertSame(error, routed);
        }
    }

    @Test
    public void aWrappedErrorArrivesAsTheLayerAboveTheDeepestCause() {
        // This is a chain of three: RuntimeException wraps JsonSyntaxException, which wraps
        // MalformedJsonException, the deepest cause, so the JsonSyntaxException is the one
        // expected.
        JsonSyntaxException parse = new JsonSyntaxException(new MalformedJsonException("bad json"));
        subscriber.onError(new RuntimeException(parse));
        assertSame(parse, routed);
    }
}
