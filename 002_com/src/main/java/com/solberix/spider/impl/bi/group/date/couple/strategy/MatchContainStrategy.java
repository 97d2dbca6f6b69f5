/*
 * Subset test that matches when every used date group is also in the containing set, so an empty
 * used set always matches. For example, used {YEAR} against {YEAR, MONTH} matches, but the reverse
 * does not.
 */
package com.solberix.spider.impl.bi.group.date.couple.strategy;

import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;

import java.util.Set;

public class MatchContainStrategy implements DateGroupMatchStrategy {

    @Override
    public boolean matchDateGroup(Set<SummaryDateGroup> usedDateGroupSet, Set<SummaryDateGroup> containDateGroupSet) {
        return containDateGroupSet.containsAll(usedDateGroupSet);
    }

    /**
     * A fixed hash and a type-only equals make every instance equal and interchangeable as a hash
     * key.
     */
    @Override
    public int hashCode() {
        return 214721560;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MatchContainStrategy;
    }
}
