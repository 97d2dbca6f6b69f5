/*
 * Bounds 1 and 4 feed the inherited clamping, so format(6) returns 4.
 */
package com.solberix.base.spider.fill.date;

/**
 * 季度,1到4
 */
public class DirectSeasonTimeGroup  extends DirectIntTimeGroup{
    @Override
    protected int getMin() {
        return 1;
    }

    @Override
    protected int getMax() {
        return 4;
    }
}
