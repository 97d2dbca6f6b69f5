/*
 * Keeps the value in a plain field and returns that same reference from getValue.
 */
package com.solberix.spider.db.platform.scheduler;

public class LocalBroadcast<T> implements Broadcast<T> {
    private T value;

    public LocalBroadcast(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }
}
