/*
 * A stricter match than the subset test: the used and containing date group sets must be equal as
 * judged by CompareUtils.isEqual, not merely nested.
 */
package com.solberix.spider.impl.bi.group.date.couple.strategy;

import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.utils.CompareUtils;

import java.util.Set;

public class MatchOnlyContainStrategy implements DateGroupMatchStrategy {
    @Override
    public boolean matchDateGroup(Set<SummaryDateGroup> usedDateGroupSet, Set<SummaryDateGroup> containDateGroupSet) {
        return CompareUtils.isEqual(usedDateGroupSet, containDateGroupSet);
    }

    /**
     * As in MatchContainStrategy, a constant hash and a type-only equals make all instances equal
     * keys.
     */
    @Override
    public int hashCode() {
        return 214685612;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MatchOnlyContainStrategy;
    }
}
