/*
 * Pairs a lock object with an atomic hold count that starts at one when the holder is created.
 */
package com.solberix.spider.lock.common.model;

import java.util.concurrent.atomic.AtomicInteger;

public class LockInfo {

    private LockObject lockObject;
    public AtomicInteger lockCount = new AtomicInteger(1);


    public LockInfo(LockObject lockObject) {
        this.lockObject = lockObject;
    }

    public LockObject getLockObject() {
        return lockObject;
    }
}
