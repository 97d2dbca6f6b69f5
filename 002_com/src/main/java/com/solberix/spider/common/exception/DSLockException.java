/*
 * Exception on the DSException base whose message combines the scenario with the lock facade's
 * string form.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;
import com.solberix.spider.lock.LockFacade;

public class DSLockException extends DSException {

    /**
     * @param scenario 标识获取锁时的场景
     * */
    public DSLockException(String scenario, LockFacade lockFacade) {
        // For scenario loading, the message is "Failed to get lock when loading; " followed by the
        // facade text, or null if the facade is null.
        super(new StringBuilder().append("Failed to get lock when ").append(scenario).append("; ").append(lockFacade).toString());
    }
}
