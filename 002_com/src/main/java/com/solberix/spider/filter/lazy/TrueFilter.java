/*
 * Returns true for every row index, whatever its value.
 */
package com.solberix.spider.filter.lazy;

/**
 * Matches every row.
 */
public class TrueFilter implements SpiderFilter {

    @Override
    public boolean match(int row) {
        return true;
    }
}
