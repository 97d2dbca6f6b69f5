// Stand-in for the host platform: the first day of week setting.
package com.fr.config;

public enum DayOfWeek {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    /**
     * The stored value of the setting: the ordinal.
     */
    public int getConf() {
        return ordinal();
    }

    /**
     * The java.util.Calendar constant of the day (SUNDAY 1 ... SATURDAY 7).
     */
    public int getCalendarDay() {
        return this == SUNDAY ? java.util.Calendar.SUNDAY : ordinal() + 2;
    }

    /**
     * The day whose stored value is given; MONDAY for an unknown value.
     */
    public static DayOfWeek of(int conf) {
        for (DayOfWeek day : values()) {
            if (day.getConf() == conf) {
                return day;
            }
        }
        return MONDAY;
    }
}
