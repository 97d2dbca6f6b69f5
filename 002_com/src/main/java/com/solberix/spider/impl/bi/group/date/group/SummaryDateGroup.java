/*
 * Defines one date grouping unit: reading and writing its value on a Calendar, stepping back one
 * unit, its bounds and its type.
 */
package com.solberix.spider.impl.bi.group.date.group;

import com.solberix.constant.SummaryDateGroupType;

import java.util.Calendar;

public interface SummaryDateGroup {

    Calendar setDateGroupValue(Calendar calendar, int value);

    Integer getDateGroupValue(Calendar calendar);

    Calendar minusOneUnit(Calendar calendar);

    int getMaximumValue(Calendar calendar);

    boolean isLegalValue(int value);

    SummaryDateGroupType getType();
}
