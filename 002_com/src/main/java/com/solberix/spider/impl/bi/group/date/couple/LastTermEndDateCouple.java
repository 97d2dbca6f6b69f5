/*
 * Computes the previous period's key with chosen groups set to their largest value, so the key
 * points at the end of the prior term. The current data becomes a Calendar, and the independent
 * group is stepped back one unit. Dependent groups are read from the shifted calendar, and each
 * group in maximumDateGroupList takes its maximum on that calendar.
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

public class LastTermEndDateCouple extends NoConflictDateCouple {
    private SummaryDateGroup independentDateGroup;
    private List<SummaryDateGroup> dependentDateGroupList;
    /**
     * Groups forced to their maximum in the shifted period instead of being read from the data.
     */
    private List<SummaryDateGroup> maximumDateGroupList;

    public LastTermEndDateCouple(SummaryDateGroup independentDateGroup,
                                 List<SummaryDateGroup> dependentDateGroupList,
                                 List<SummaryDateGroup> maximumDateGroupList,
                                 DateGroupMatchStrategy matchStrategy) {
        super(matchStrategy);
        this.independentDateGroup = independentDateGroup;
        this.dependentDateGroupList = dependentDateGroupList;
        this.maximumDateGroupList = maximumDateGroupList;
    }


    @Override
    public DateCoupleValue lastValue(DateGroupSummaryData data) {
        // buildCalendar fills every used group from the data, so the shift starts from the full
        // current date.
        Calendar calendar = independentDateGroup.minusOneUnit(buildCalendar(data));
        // Values are added independent, dependents, maxima, the same order as
        // initUsedDateGroupList and so as the index.
        List<Integer> valueList = new ArrayList<>();
        valueList.add(independentDateGroup.getDateGroupValue(calendar));
        dependentDateGroupList.stream().forEach(dataGroup -> valueList.add(dataGroup.getDateGroupValue(calendar)));
        // List order matters: each maximum is written back into the calendar before the next
        // group's maximum is read, so a later group's maximum is taken on a calendar already
        // holding the earlier ones.
        maximumDateGroupList.stream().forEach(dataGroup -> {
            int maximum = dataGroup.getMaximumValue(calendar);
            dataGroup.setDateGroupValue(calendar, maximum);
            valueList.add(maximum);
        });
        return createDateCoupleValue(valueList);
    }

    @Override
    protected List<SummaryDateGroup> initUsedDateGroupList() {
        List<SummaryDateGroup> dateGroupList = new ArrayList<>();
        CollectionUtils.putIfNotNull(dateGroupList, independentDateGroup);
        CollectionUtils.putAllIfNotNull(dateGroupList, dependentDateGroupList);
        CollectionUtils.putAllIfNotNull(dateGroupList, maximumDateGroupList);
        return dateGroupList;
    }

    @Override
    public boolean equals(Object object) {
        // Compares the parent's state first, then this class's three fields.
        return object instanceof LastTermEndDateCouple
                && super.equals(object)
                && AssistUtils.equals(independentDateGroup, ((LastTermEndDateCouple) object).independentDateGroup)
                && AssistUtils.equals(dependentDateGroupList, ((LastTermEndDateCouple) object).dependentDateGroupList)
                && AssistUtils.equals(maximumDateGroupList, ((LastTermEndDateCouple) object).maximumDateGroupList);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode(), independentDateGroup, dependentDateGroupList, maximumDateGroupList});
    }
}
