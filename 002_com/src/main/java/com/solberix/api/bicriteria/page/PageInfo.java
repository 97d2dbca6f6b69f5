/*
 * Describes the page being asked for: whether it is the first or the last, and how many rows it
 * may hold.
 */
package com.solberix.api.bicriteria.page;

/**
 * Which page of a result is asked for.
 */
public interface PageInfo {

    boolean isFirst();

    boolean isEnd();

    int getPageSize();

    /**
     * The same page without what was remembered of earlier reads (where the next page starts).
     */
    PageInfo clearCacheStatus();
}
