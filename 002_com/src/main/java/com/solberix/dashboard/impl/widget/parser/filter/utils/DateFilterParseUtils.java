/*
 * Holds millisecond constants: one day and one second.
 */
package com.solberix.dashboard.impl.widget.parser.filter.utils;

public class DateFilterParseUtils {
    public static final long ONE_DAY_MILLS = 86400000L;
    public static final long ONE_SECOND_MILLS = 1000L;
}
