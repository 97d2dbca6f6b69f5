/*
 * Maps each platform weekday to the matching java.util.Calendar constant, for code that works out
 * weeks with Calendar, and falls back to Monday.
 */
package com.solberix.config.platform.week;

import com.fr.config.DayOfWeek;

import java.util.Calendar;

/**
 * Converts the platform's days of the week to {@link Calendar} day constants.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * @return the Calendar constant of the day (Calendar.MONDAY for MONDAY, ...); Monday for null
     */
    public static int week2CalendarDays(DayOfWeek week) {
        if (week == null) {
            return Calendar.MONDAY;
        }
        // MONDAY shares its branch with default, so Monday, null and any constant not listed all
        // give Calendar.MONDAY, the same fallback the settings manager uses.
        switch (week) {
            case TUESDAY:
                return Calendar.TUESDAY;
            case WEDNESDAY:
                return Calendar.WEDNESDAY;
            case THURSDAY:
                return Calendar.THURSDAY;
            case FRIDAY:
                return Calendar.FRIDAY;
            case SATURDAY:
                return Calendar.SATURDAY;
            case SUNDAY:
                return Calendar.SUNDAY;
            case MONDAY:
            default:
                return Calendar.MONDAY;
        }
    }
}
