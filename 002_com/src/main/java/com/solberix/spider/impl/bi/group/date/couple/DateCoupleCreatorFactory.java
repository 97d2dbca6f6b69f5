/*
 * Static factories for DateCoupleCreator lambdas. Each lambda picks a primary date group and asks
 * a singleton container to match a couple against the caller's date-group set. yoy and lastEnd
 * take the primary group from a fixed type, while mom derives it from the set itself.
 */
package com.solberix.spider.impl.bi.group.date.couple;

import com.solberix.constant.SummaryDateGroupType;
import com.solberix.spider.impl.bi.group.date.container.LastTermEndDateCoupleContainer;
import com.solberix.spider.impl.bi.group.date.container.MomDateCoupleContainer;
import com.solberix.spider.impl.bi.group.date.container.YoyDateCoupleContainer;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroupFactory;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroupUtils;

import java.util.Set;

public class DateCoupleCreatorFactory {
    public static DateCoupleCreator yoy(final SummaryDateGroupType primaryDateGroupType) {
        return (Set<SummaryDateGroup> dateGroupSet) -> {
            // The primary group is looked up on each create call, not when the creator is built.
            final SummaryDateGroup primaryDateGroup = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(primaryDateGroupType);
            return YoyDateCoupleContainer.INSTANCE.matchDateCouple(primaryDateGroup, dateGroupSet);
        };
    }

    public static DateCoupleCreator lastEnd(final SummaryDateGroupType primaryDateGroupType) {
        return ((Set<SummaryDateGroup> dateGroupSet) -> {
            // The same lookup as in yoy, but matching goes through the last-term-end container.
            final SummaryDateGroup primaryDateGroup = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(primaryDateGroupType);
            return LastTermEndDateCoupleContainer.INSTANCE.matchDateCouple(primaryDateGroup, dateGroupSet);
        });
    }

    public static DateCoupleCreator mom() {
        return ((Set<SummaryDateGroup> dateGroupSet) -> {
            // The group that SummaryDateGroupUtils reports as the minimum of the given set becomes
            // the primary group, so the result depends on what the set holds.
            final SummaryDateGroup primaryDateGroup = SummaryDateGroupUtils.getMinimumSummaryGroup(dateGroupSet);
            return MomDateCoupleContainer.INSTANCE.matchDateCouple(primaryDateGroup, dateGroupSet);
        });
    }
}
