/*
 * Computes the previous period's key by stepping one date group back by one. The independent group
 * is decremented, and dependent and invariant groups are carried along. When the decremented value
 * is legal for that group, the other values are copied straight from the data. Otherwise the data
 * is rebuilt as a Calendar and shifted back one unit of the independent group. Dependent values
 * are then reread from the shifted calendar so they follow the shift, while invariant values still
 * come from the original data.
 */
package com.solberix.spider.impl.bi.group.date.couple;

import com.solberix.spider.impl.bi.group.date.couple.strategy.DateGroupMatchStrategy;
import com.solberix.spider.impl.bi.group.date.couple.value.DateCoupleValue;
import com.solberix.spider.impl.bi.group.date.couple.value.DateGroupSummaryData;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LastOneDateCouple extends NoConflictDateCouple {
    /**
     * The group that is decremented.
     */
    private SummaryDateGroup independentDateGroup;
    /**
     * Groups re-read from the shifted calendar when the plain decrement is not legal.
     */
    private List<SummaryDateGroup> dependentDateGroupList;
    /**
     * Groups always copied unchanged from the input data.
     */
    private List<SummaryDateGroup> invariantDateGroupList;


    public LastOneDateCouple(SummaryDateGroup independentDateGroup,
                             List<SummaryDateGroup> dependentDateGroupList,
                             List<SummaryDateGroup> invariantDateGroupList,
                             DateGroupMatchStrategy matchStrategy) {
        super(matchStrategy);
        this.independentDateGroup = independentDateGroup;
        this.dependentDateGroupList = dependentDateGroupList;
        this.invariantDateGroupList = invariantDateGroupList;
    }

    @Override
    public DateCoupleValue lastValue(DateGroupSummaryData data) {
        // If the data holds 5 for this group, the candidate is 4. Whether that candidate is used
        // or the calendar path runs depends on isLegalValue.
        int independentValue = data.getDateGroupValue(independentDateGroup) - 1;
        if (independentDateGroup.isLegalValue(independentValue)) {
            return updateDateGroupSummaryDataByIndependentValue(independentValue, data);
        } else {
            return updateDateGroupSummaryData(data);
        }
    }

    private DateCoupleValue updateDateGroupSummaryDataByIndependentValue(int independentValue, DateGroupSummaryData data) {
        // Values go in the order independent, dependents, invariants, matching
        // initUsedDateGroupList so each value lines up with the index built from that list.
        List<Integer> valueList = new ArrayList<>();
        valueList.add(independentValue);
        dependentDateGroupList.stream().forEach(dataGroup -> valueList.add(data.getDateGroupValue(dataGroup)));
        invariantDateGroupList.stream().forEach(dataGroup -> valueList.add(data.getDateGroupValue(dataGroup)));
        return createDateCoupleValue(valueList);
    }

    private DateCoupleValue updateDateGroupSummaryData(DateGroupSummaryData data) {
        // buildCalendar fills every used group from the data, so the shift starts from the full
        // current date.
        Calendar calendar = buildCalendar(data);
        Calendar newCalendar = independentDateGroup.minusOneUnit(calendar);
        List<Integer> valueList = new ArrayList<>();
        valueList.add(independentDateGroup.getDateGroupValue(newCalendar));
        dependentDateGroupList.stream().forEach(dataGroup -> valueList.add(dataGroup.getDateGroupValue(newCalendar)));
        // Invariants come from the original data, not the shifted calendar, so a shift in the
        // independent group never changes them.
        invariantDateGroupList.stream().forEach(dataGroup -> valueList.add(data.getDateGroupValue(dataGroup)));
        return createDateCoupleValue(valueList);
    }

    @Override
    protected List<SummaryDateGroup> initUsedDateGroupList() {
        List<SummaryDateGroup> dateGroupList = new ArrayList<>();
        CollectionUtils.putIfNotNull(dateGroupList, independentDateGroup);
        CollectionUtils.putAllIfNotNull(dateGroupList, dependentDateGroupList);
        CollectionUtils.putAllIfNotNull(dateGroupList, invariantDateGroupList);
        return dateGroupList;
    }

    @Override
    public boolean equals(Object object) {
        // Compares the parent's cached lists, index and strategy, then this class's three fields.
        return object instanceof LastOneDateCouple
                && super.equals(object)
                && AssistUtils.equals(independentDateGroup, ((LastOneDateCouple) object).independentDateGroup)
                && AssistUtils.equals(dependentDateGroupList, ((LastOneDateCouple) object).dependentDateGroupList)
                && AssistUtils.equals(invariantDateGroupList, ((LastOneDateCouple) object).invariantDateGroupList);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode(), independentDateGroup, dependentDateGroupList, invariantDateGroupList});
    }
}
