/*
 * Handle for a held per-key lock; release gives the lock up.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.control;

public interface TrafficControlLock {
    void release();
}
