/*
 * Gives the int value of a date group, either computed from a calendar or stored.
 */
package com.solberix.spider.impl.bi.group.date.couple.value;

import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;

public interface DateGroupSummaryData {
    int getDateGroupValue(SummaryDateGroup dateGroup);
}
