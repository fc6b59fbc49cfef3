/*
 * A process-wide singleton that pushes any posted object into one shared subject and hands out
 * typed streams from it through observe.
 */
package com.lanlevio.common.event;

import rx.Observable;

public class EventBus {

    private final rx.subjects.Subject<Object, Object> subject = new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create());
    private static volatile EventBus instance;

    public static EventBus getInstance() {
        // The volatile field is read once, and the second check under the lock lets only one
        // thread create the instance.
        EventBus temp = instance;
        if (temp == null) {
            synchronized (EventBus.class) {
                temp = instance;
                if (instance == null) {
                    instance = temp = new EventBus();
                }
            }
        }
        return temp;
    }

    public void post(Object object) {
        subject.onNext(object);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
