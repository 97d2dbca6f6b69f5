/*
 * Turns dimensions into date group buckets, picks the one with the fewest date groups, and builds
 * a DateCouple from a set of groups.
 */
package com.solberix.spider.impl.bi.group.date.dimension;

import com.solberix.spider.impl.bi.group.date.couple.DateCouple;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DateGroupParser<Dimension> {
    Map<SummaryDateGroup, List<Dimension>> buildDateGroupMap(List<Dimension> dimensions);

    Dimension getSimplestDimension(List<Dimension> dimensions);

    DateCouple create(Set<SummaryDateGroup> dateGroupTypeSet);
}
