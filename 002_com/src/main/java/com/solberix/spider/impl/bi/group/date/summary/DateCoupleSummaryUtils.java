/*
 * Holds the default group limit for date-couple summaries, ten million, behind a static getter.
 */
package com.solberix.spider.impl.bi.group.date.summary;

public class DateCoupleSummaryUtils {
    private static final int DefaultDateCoupleGroupLimit = 10000000;

    public static int getDefaultDateCoupleGroupLimit() {
        return DefaultDateCoupleGroupLimit;
    }
}
