/*
 * Implementations return how many engine nodes are currently running.
 */
package com.solberix.spider.common.api.license;

/**
 * Counts the engine nodes running, for the licence's node limit.
 */
public interface SpiderActiveNodeCounter {

    int getActiveNodeCount();
}
