package com.solberix.spider.common.api.structure.value.parser;

import java.util.Calendar;

/**
 * A date at some granularity, for example "2020-05" at MONTH: the span it covers, the date
 * itself and its value at each group.
 */
public interface SingleDateSlotValue extends DateSlotValue {

    /**
     * @return the date itself (its first instant), null when there is none
     */
    Calendar getTime();

    /**
     * @return the finest group the value was given at
     */
    DateGroup getMinGroup();

    /**
     * @return the value at the group (year, quarter 1-4, month 1-12, week of year, day of month,
     * hour, minute, second), null when there is none
     */
    Integer getGroupValue(DateGroup group);

    /**
     * @return false when the value could not be read
     */
    boolean isLegalValue();
}
