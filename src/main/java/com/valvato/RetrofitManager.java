/*
 * A singleton that subscribes observables so their work runs on the io scheduler and results
 * arrive on the Android main thread. One overload lets a caller cancel a request by publishing a
 * chosen integer.
 */
package com.valvato;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class RetrofitManager {

    private RetrofitManager() {

    }

    public static RetrofitManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * The holder class defers creation until the first getInstance call, and JVM class
         * initialisation makes that creation thread-safe.
         */
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    public <T> void load(Observable<T> observable, Subscriber<T> subscriber, final int value,
                         PublishSubject<Integer> filter) {
        // The request ends and unsubscribes as soon as filter emits an Integer equal to value.
        // Other values leave it running, so one subject can serve several requests that use
        // distinct codes.
        observable.takeUntil(filter.filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer i) {
                return i.intValue() == value;
            }
        }))
                .subscribeOn(Schedulers.io())//生产线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回调线程
                .subscribe(subscriber);//设置订阅者
    }

    public <T> void load(final Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
