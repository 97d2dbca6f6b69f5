/*
 * Returns false for every row index, whatever its value.
 */
package com.solberix.spider.filter.lazy;

/**
 * Matches no row.
 */
public class FalseFilter implements SpiderFilter {

    @Override
    public boolean match(int row) {
        return false;
    }
}
