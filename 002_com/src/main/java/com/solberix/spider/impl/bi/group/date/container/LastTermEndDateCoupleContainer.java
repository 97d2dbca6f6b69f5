/*
 * Keeps a fixed registry of LastTermEndDateCouple candidates and returns the first one that
 * accepts a given set of date groups. When INSTANCE is built, the group handles are taken from
 * SummaryDateGroupFactory. The instance initializer then maps each primary group (year, month or
 * week count) to an ordered candidate list. Some candidates are pairs joined by DateCouplePipe,
 * and each has a MatchContainStrategy or a MatchOnlyContainStrategy. The map is written only
 * during construction, and matchDateCouple only reads it.
 */
package com.solberix.spider.impl.bi.group.date.container;

import com.solberix.constant.SummaryDateGroupType;
import com.solberix.spider.impl.bi.group.date.couple.DateCouple;
import com.solberix.spider.impl.bi.group.date.couple.DateCouplePipe;
import com.solberix.spider.impl.bi.group.date.couple.LastTermEndDateCouple;
import com.solberix.spider.impl.bi.group.date.couple.strategy.MatchContainStrategy;
import com.solberix.spider.impl.bi.group.date.couple.strategy.MatchOnlyContainStrategy;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroupFactory;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum  LastTermEndDateCoupleContainer implements DateCoupleContainer {
    INSTANCE;
    /**
     * These fields must stay above the initializer block. Java runs field initializers and
     * instance initializers in source order, so a field moved below the block would still be null
     * when the block builds keys and couples from it.
     */
    private SummaryDateGroup year = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.YEAR);
    private SummaryDateGroup ISOYear = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.ISO_YEAR);
    private SummaryDateGroup quarter = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.QUARTER);
    private SummaryDateGroup month = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.MONTH);
    private SummaryDateGroup weekCount = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.WEEK_COUNT);
    private SummaryDateGroup ISOWeekCount = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.ISO_WEEK_COUNT);
    private SummaryDateGroup weekDay = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.WEEKDAY);
    private SummaryDateGroup dayOfMonth = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.DAY_OF_MONTH);
    /**
     * The map is keyed by primary group, so a lookup depends on SummaryDateGroup's equals and
     * hashCode matching the factory objects held above. The order of each list is its match
     * priority.
     */
    private Map<SummaryDateGroup, List<DateCouple>> container = new HashMap<>();

    {
        // Only three keys are put here, so quarter, ISO year and the other groups have no entry.
        container.put(year, initYearCouple());
        container.put(month,initMonthCouple());
        container.put(weekCount, initWeekCouple());
    }
    /**
     * The list is stored under weekCount, yet its first candidate leads with ISO week count. The
     * map key and each couple's own group are set separately.
     */
    private List<DateCouple> initWeekCouple() {
        List<DateCouple> list = new ArrayList<>();
        list.add(new LastTermEndDateCouple(ISOWeekCount, CollectionUtils.toArrayList(ISOYear), CollectionUtils.toArrayList(weekDay), new MatchContainStrategy()));
        // Each pipe builds its own fresh couple and strategy instances, so no two entries share
        // objects.
        list.add(new DateCouplePipe(new LastTermEndDateCouple(weekCount,
                CollectionUtils.toArrayList(year), CollectionUtils.toArrayList(weekDay),
                new MatchContainStrategy()), new LastTermEndDateCouple(ISOWeekCount, CollectionUtils.toArrayList(ISOYear), CollectionUtils.toArrayList(weekDay),
                new MatchContainStrategy())));
        list.add(new DateCouplePipe(new LastTermEndDateCouple(month, CollectionUtils.toArrayList(year), CollectionUtils.toArrayList(dayOfMonth), new MatchContainStrategy()),
                new LastTermEndDateCouple(ISOWeekCount, CollectionUtils.toArrayList(ISOYear), CollectionUtils.toArrayList(weekDay), new MatchContainStrategy())));
        return list;
    }
    private List<DateCouple> initMonthCouple() {
        List<DateCouple> list = new ArrayList<>();
        list.add(new LastTermEndDateCouple(month, CollectionUtils.toArrayList(year), CollectionUtils.toArrayList(dayOfMonth), new MatchContainStrategy()));
        return list;
    }

    /**
     * Seven yearly candidates, each with an empty second list. The first three use
     * MatchContainStrategy and the last four use MatchOnlyContainStrategy.
     */
    private List<DateCouple> initYearCouple() {
        List<DateCouple> list = new ArrayList<>();
        //年 + 月 + 日
        list.add(new LastTermEndDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(month, dayOfMonth), new MatchContainStrategy()));
        //ISO年 + ISO周 + 星期
        list.add(new LastTermEndDateCouple(ISOYear, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(ISOWeekCount, weekDay),
                new MatchContainStrategy()));
        //年 / ISO年 + 周 + 星期
        list.add(new DateCouplePipe(new LastTermEndDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(weekCount, weekDay),
                new MatchContainStrategy()), new LastTermEndDateCouple(ISOYear, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(ISOWeekCount, weekDay),
                new MatchContainStrategy())));
        //只有年+月
        list.add(new LastTermEndDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(month), new MatchOnlyContainStrategy()));
        //只有年+季度+月
        list.add(new LastTermEndDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(quarter, month), new MatchOnlyContainStrategy()));
        //只有年+ISO周
        list.add(new LastTermEndDateCouple(ISOYear, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(ISOWeekCount), new MatchOnlyContainStrategy()));
        //只有季
        list.add(new LastTermEndDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(quarter), new MatchOnlyContainStrategy()));
        return list;
    }

    @Override
    public DateCouple matchDateCouple(SummaryDateGroup primaryDateGroup, Set<SummaryDateGroup> dateGroupTypeSet) {
        // get returns null for any primary group other than year, month or week count, so that
        // case reaches this emptiness check.
        List<DateCouple> dateCoupleList = container.get(primaryDateGroup);
        if (CollectionUtils.isEmpty(dateCoupleList)) {
            return null;
        }
        // The first candidate whose accept returns true wins, and later ones are not tested. For
        // example, with year as the primary group, the year, month and day couple is tried before
        // the year-and-month-only couple. Reordering the init lists therefore changes the results.
        // Returns null when no candidate accepts.
        return dateCoupleList.stream().filter(dateCouple -> dateCouple.accept(dateGroupTypeSet)).findFirst().orElse(null);
    }
}
