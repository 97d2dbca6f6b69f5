/*
 * Default is a supplier, so each get reads FastResourceManager.INSTANCE when it is called, not
 * when the interface is loaded.
 */
package com.solberix.spider.unsafe;

import java.util.function.Supplier;

/**
 * Keeps the resources a thread opened until they are released together.
 */
public interface ResourceManager {

    /**
     * The manager in use.
     */
    Supplier<ResourceManager> Default = () -> FastResourceManager.INSTANCE;

    boolean register(AutoOpenResource resource);

    /**
     * Closes the calling thread's resources.
     */
    void release();
}
