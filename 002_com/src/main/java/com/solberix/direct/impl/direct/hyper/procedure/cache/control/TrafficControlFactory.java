/*
 * Each call to create returns a new, independent map-backed TrafficControlImpl.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.control;

public class TrafficControlFactory {
    public static TrafficControl create() {
        return new TrafficControlImpl();
    }
}
