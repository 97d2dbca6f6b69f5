/*
 * Key that is built one element at a time and can report whether it holds a null part.
 */
package com.solberix.spider.impl.fast.info;

public interface GroupKey<R> {
    void addKeyElement(R r);

    boolean isNull();
}
