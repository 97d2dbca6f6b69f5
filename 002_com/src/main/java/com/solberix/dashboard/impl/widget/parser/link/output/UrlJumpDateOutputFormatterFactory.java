/*
 * Maps an integer date-group code to a new formatter for link output. getUrlJumpOutputFormatter
 * builds a fresh instance on every call. It picks a date-part formatter for codes 6 to 21 (except
 * 11) and for 48, and the plain formatter for every other code. The factory itself is a single
 * lazily created instance reached through getInstance.
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

public class UrlJumpDateOutputFormatterFactory {
    private static UrlJumpDateOutputFormatterFactory INSTANCE;

    private UrlJumpDateOutputFormatterFactory() {

    }

    public static UrlJumpDateOutputFormatterFactory getInstance() {
        // Created on the first call; the factory has no fields of its own, so any instance gives
        // the same results.
        if (INSTANCE == null) {
            INSTANCE = new UrlJumpDateOutputFormatterFactory();
        }
        return INSTANCE;
    }

    public UrlJumpOutputFormatter getUrlJumpOutputFormatter(int dateGroup) {
        switch (dateGroup) {
            case 6:
                return new YearDateGroupOutputFormatter();
            case 7:
                return new QuarterDateOutputFormatter();
            case 8:
                return new MonthDateOutputFormatter();
            case 9:
                return new WeekDateOutputFormatter();
            case 10:
                return new DayDateOutputFormatter();
            case 12:
                return new WeekCountDateOutputFormatter();
            case 13:
                return new HourDateOutputFormatter();
            case 14:
                return new MinuteDateOutputFormatter();
            case 15:
                return new SecondDateOutputFormatter();
            case 16:
                return new YSDateOutPutFormatter();
            case 17:
                return new YMDateOutputFormatter();
            case 18:
                return new YWDateOutputFormatter();
            case 19:
                return new YMDHDateOutputFormatter();
            case 20:
                return new YMDHMDateOutputFormatter();
            case 21:
                return new YMDHMSDateOutputFormatter();
            case 48:
                return new MonthDayDateOutPutFormatter();
            // Unlisted codes, including 11 and anything below 6, fall back to
            // DefaultSimpleOutPutFormatter, which renders dates as yyyy-MM-dd.
            default:
                return new DefaultSimpleOutPutFormatter();
        }

    }

}
