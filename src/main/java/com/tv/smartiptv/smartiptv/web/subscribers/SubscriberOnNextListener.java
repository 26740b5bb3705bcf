/*
 * Generic callback that takes a single result value of type T.
 */
package com.tv.smartiptv.smartiptv.web.subscribers;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
