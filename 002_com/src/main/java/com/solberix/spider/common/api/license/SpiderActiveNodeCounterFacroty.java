/*
 * Singleton holding the node counter; the default counter always returns 1 until registering
 * replaces it.
 */
package com.solberix.spider.common.api.license;

/**
 * Holds the active node counter; one node until a counter is registered.
 */
public class SpiderActiveNodeCounterFacroty {
    private static final SpiderActiveNodeCounterFacroty INSTANCE = new SpiderActiveNodeCounterFacroty();

    /**
     * Volatile, so a counter registered on one thread is visible to all threads; null
     * registrations are ignored, which keeps this non-null.
     */
    private volatile SpiderActiveNodeCounter counter = () -> 1;

    public static SpiderActiveNodeCounterFacroty getInstance() {
        return INSTANCE;
    }

    public SpiderActiveNodeCounter getSpiderActiveNodeCounter() {
        return counter;
    }

    public void registerSpiderActiveNodeCounter(SpiderActiveNodeCounter newCounter) {
        if (newCounter != null) {
            this.counter = newCounter;
        }
    }
}
