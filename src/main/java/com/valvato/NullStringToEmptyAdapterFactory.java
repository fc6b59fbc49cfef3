/*
 * A Gson factory that installs StringNullAdapter for String only, so null strings are read and
 * written as "".
 */
package com.valvato;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * 自定义的 TypeAdapterFactory，针对 String 类型，进行当值为 null 时转换为 ""
 */
public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<T> rawType = (Class<T>) typeToken.getRawType();
        // Returning null makes Gson ask the next factory. The check is an exact class match.
        if (rawType != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringNullAdapter();
    }
}
