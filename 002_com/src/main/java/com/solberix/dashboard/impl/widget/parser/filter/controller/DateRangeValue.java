/*
 * Immutable pair of dates, kept as passed; the order of the two ends is not checked here.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import java.util.Date;

/**
 * 控件选中的日期区间; either end may be null for an open end.
 */
public class DateRangeValue {

    private final Date start;
    private final Date end;

    public DateRangeValue(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }
}
