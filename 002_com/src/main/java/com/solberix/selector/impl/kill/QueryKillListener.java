/*
 * Listener with a required before hook and an optional after hook.
 */
package com.solberix.selector.impl.kill;

/**
 * Told when a registered query thread is killed: before it is interrupted and after.
 */
public interface QueryKillListener<T> {

    void before(T killed);

    /**
     * Nothing by default.
     */
    default void after(T killed) {
    }
}
