/*
 * Provides bounds 1 and 12, so the inherited format maps 0 to 1 and 13 to 12.
 */
package com.solberix.base.spider.fill.date;

/**
 * 月,1到12
 */
public class DirectMonthTimeGroup extends DirectIntTimeGroup {

    @Override
    protected int getMin() {
        return 1;
    }

    @Override
    protected int getMax() {
        return 12;
    }
}
