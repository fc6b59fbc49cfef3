package com.valvato;

import rx.Observable;
import rx.d_2;
import rx.functions.Func1;

public class RetrofitManager {

    private RetrofitManager() {

    }

    public static RetrofitManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    /**
     * Runs the observable only until the filter emits an Integer equal to value, then delivers
     * results to subscriber on the callback thread.
     */
    public <T> void load(Observable<T> observable, d_2<T> subscriber, final int value,
                         rx.f.a_2<Integer> filter) {
        observable.c(filter.f(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer i) {
                // Compares unboxed values, so equal integers match even when they are distinct
                // Integer objects.
                return i.intValue() == value;
            }
        }))
                .b(rx.e.a_2.b())//生产线程
                .c(rx.e.a_2.b())
                .a(rx.a.b.a_2.a())//回调线程
                .b(subscriber);//设置订阅者
    }

    /**
     * Same threading as the filtered load but with no stop condition.
     */
    public <T> void load(final Observable<T> observable, d_2<T> subscriber) {
        observable.b(rx.e.a_2.b())
                .a(rx.a.b.a_2.a())
                .b(subscriber);
    }
}
