/*
 * Builds a DateCouple for a given set of date groups.
 */
package com.solberix.spider.impl.bi.group.date.couple;

import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;

import java.util.Set;

public interface DateCoupleCreator {
    DateCouple create(Set<SummaryDateGroup> dateGroupSet);
}
