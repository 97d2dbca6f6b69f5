/*
 * Steps a cursor over rows, deletes at the current one and reports totals.
 */
package com.solberix.spider.compute.deletion.delete;

public interface Delete {
    void delete();

    String getNewMarkName();

    boolean next();

    int countTotalDeleted();
    int getRow();
}
