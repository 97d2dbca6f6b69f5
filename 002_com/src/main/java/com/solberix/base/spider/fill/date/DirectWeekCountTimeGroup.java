/*
 * Bounds 1 and 54 drive the inherited clamping, so format(60) returns 54.
 */
package com.solberix.base.spider.fill.date;

/**
 * 周(1到54)
 */
public class DirectWeekCountTimeGroup extends DirectIntTimeGroup {
    @Override
    protected int getMin() {
        return 1;
    }

    @Override
    protected int getMax() {
        return 54;
    }
}
