/*
 * Wraps the next Retrofit response converter so that a body declaring zero length yields null
 * instead of reaching the parser.
 */
package com.valvato;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 在接口返回空字符串的时候，不抛异常
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter() {
            @Override
            public Object convert(Object value) throws IOException {
                ResponseBody body = (ResponseBody)value;
                // Only an exact 0 counts. contentLength() is -1 when the length is unknown, so
                // such bodies still go to the delegate even if they turn out empty.
                if(body.contentLength() == 0) return null;
                return delegate.convert(body);
            }
        };
    }
}
