/*
 * Contract for a per-key exclusive handle and a check for outstanding keys.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.control;

public interface TrafficControl {
    TrafficControlLock offer(Object key);

    boolean isEmpty();
}
