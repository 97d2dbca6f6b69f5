/*
 * Implementations put their whole cleanup in close, the only method.
 */
package com.solberix.spider.unsafe;

/**
 * A resource opened during a computation and closed when the thread's resources are released.
 */
public interface AutoOpenResource {

    void close();
}
