package com.lanlevio.common.bus;

import com.lanlevio.common.event.EventBus;

import rx.Observable;

/**
 * The bus the image gallery talks on, under the name its files use. It is the app-wide EventBus,
 * not a second bus: posts go to EventBus, and toObservable is EventBus.observe.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getInstance().post(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return EventBus.getInstance().observe(eventType);
    }
}
