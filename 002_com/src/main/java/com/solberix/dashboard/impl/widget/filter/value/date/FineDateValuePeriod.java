package com.solberix.dashboard.impl.widget.filter.value.date;

/**
 * 比较区间
 */
public enum FineDateValuePeriod {
    //同期
    SAME_PERIOD,
    //环期
    LAST_SAME_PERIOD,
    //无
    NONE,
}
