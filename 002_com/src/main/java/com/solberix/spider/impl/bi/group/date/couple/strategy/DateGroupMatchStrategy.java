/*
 * Strategy that decides whether a set of used date groups matches a containing set.
 */
package com.solberix.spider.impl.bi.group.date.couple.strategy;

import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;

import java.util.Set;

public interface DateGroupMatchStrategy {
    boolean matchDateGroup(Set<SummaryDateGroup> usedDateGroupSet, Set<SummaryDateGroup> containDateGroupSet);
}
