/*
 * A LastOneDateCouple that counts extra date groups when matching. The extra list only joins
 * getAllDateGroupList, which NoConflictDateCouple.accept feeds to the match strategy. The groups
 * used to build values, calendars and the index stay those of the parent.
 */
package com.solberix.spider.impl.bi.group.date.couple;

import com.solberix.spider.impl.bi.group.date.couple.strategy.DateGroupMatchStrategy;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtendedLastOneDateCouple extends LastOneDateCouple {
    /**
     * Groups that take part only in accept matching and never in values.
     */
    private List<SummaryDateGroup> useLessDateGroupList;

    public ExtendedLastOneDateCouple(SummaryDateGroup independentDateGroup,
                                     List<SummaryDateGroup> dependentDateGroupList,
                                     List<SummaryDateGroup> invariantDateGroupList,
                                     List<SummaryDateGroup> useLessDateGroupList,
                                     DateGroupMatchStrategy matchStrategy) {
        super(independentDateGroup, dependentDateGroupList, invariantDateGroupList, matchStrategy);
        this.useLessDateGroupList = useLessDateGroupList;
    }

    @Override
    protected List<SummaryDateGroup> getAllDateGroupList() {
        // Copies into a new list because the parent returns its cached used-group list, and adding
        // to it would corrupt values and the index.
        List<SummaryDateGroup> dateGroupList = new ArrayList<>(super.getAllDateGroupList());
        CollectionUtils.putAllIfNotNull(dateGroupList, useLessDateGroupList);
        return dateGroupList;
    }

    @Override
    public boolean equals(Object object) {
        // The parent's fields are compared first, then the extra list.
        return object instanceof ExtendedLastOneDateCouple
                && super.equals(object)
                && AssistUtils.equals(useLessDateGroupList, ((ExtendedLastOneDateCouple) object).useLessDateGroupList);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode(), useLessDateGroupList});
    }
}
