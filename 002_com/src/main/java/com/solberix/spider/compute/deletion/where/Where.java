/*
 * Row predicate that decides from a row number whether that row is selected.
 */
package com.solberix.spider.compute.deletion.where;

public interface Where {
    boolean match(int row);
}
