/*
 * A single method that is given a row index and returns whether that row matches.
 */
package com.solberix.spider.filter.lazy;

/**
 * A condition checked row by row.
 */
public interface SpiderFilter {

    boolean match(int row);
}
