/*
 * Keeps a fixed registry of LastOneDateCouple candidates, some paired by DateCouplePipe, keyed by
 * primary group. It returns the first candidate for that group that accepts a set of date groups.
 * When INSTANCE is built, the group handles come from SummaryDateGroupFactory and the instance
 * initializer fills the map for year, quarter, month and week count. After that, matchDateCouple
 * only reads the map. Compared with the last-term-end registry, this one adds a quarter entry and
 * the month-of-quarter group, and orders its week and year lists differently.
 */
package com.solberix.spider.impl.bi.group.date.container;

import com.solberix.constant.SummaryDateGroupType;
import com.solberix.spider.impl.bi.group.date.couple.DateCouple;
import com.solberix.spider.impl.bi.group.date.couple.DateCouplePipe;
import com.solberix.spider.impl.bi.group.date.couple.LastOneDateCouple;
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

public enum YoyDateCoupleContainer implements DateCoupleContainer {
    INSTANCE;
    /**
     * These are resolved once during enum construction. They must precede the initializer block,
     * because Java runs initializers in source order and the block would otherwise see nulls.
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
     * Used only by the quarter candidates, where it takes the place of month in the third list.
     */
    private SummaryDateGroup monthOfQuarter = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.MONTH_OF_QUARTER);

    /**
     * The map is keyed by primary group, and lookups depend on SummaryDateGroup's equals and
     * hashCode. The order inside each list decides which candidate wins.
     */
    private Map<SummaryDateGroup, List<DateCouple>> container = new HashMap<>();

    {
        // Four primary groups are registered, and any other key finds no list.
        container.put(year, initYearCouple());
        container.put(quarter,initQuarterCouple());
        container.put(month,initMonthCouple());
        container.put(weekCount, initWeekCouple());
    }
    /**
     * The list is stored under weekCount, but every candidate's leading part is ISO week count,
     * year or week count, depending on the entry.
     */
    private List<DateCouple> initWeekCouple() {
        List<DateCouple> list = new ArrayList<>();
        list.add(new LastOneDateCouple(ISOWeekCount, CollectionUtils.toArrayList(ISOYear), CollectionUtils.toArrayList(weekDay), new MatchContainStrategy()));
        // Here the year, month and day pipe is second and the week-count pipe third, so a set
        // accepted by both returns the year-based pipe.
        list.add(new DateCouplePipe(new LastOneDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(month, dayOfMonth),
                new MatchContainStrategy()), new LastOneDateCouple(ISOWeekCount, CollectionUtils.toArrayList(ISOYear), CollectionUtils.toArrayList(weekDay),
                new MatchContainStrategy())));
        list.add(new DateCouplePipe(new LastOneDateCouple(weekCount, CollectionUtils.toArrayList(year), CollectionUtils.toArrayList(weekDay), new MatchContainStrategy()),
                new LastOneDateCouple(ISOWeekCount, CollectionUtils.toArrayList(ISOYear), CollectionUtils.toArrayList(weekDay), new MatchContainStrategy())));
        return list;
    }
    /**
     * Month has a single candidate: year in the second list and day of month in the third.
     */
    private List<DateCouple> initMonthCouple() {
        List<DateCouple> list = new ArrayList<>();
        list.add(new LastOneDateCouple(month, CollectionUtils.toArrayList(year), CollectionUtils.toArrayList(dayOfMonth), new MatchContainStrategy()));
        return list;
    }
    /**
     * The lone quarter couple is tried before the pipe that also carries a year, month and day
     * couple. A set accepted by both therefore gets the lone one.
     */
    private List<DateCouple> initQuarterCouple() {
        List<DateCouple> list = new ArrayList<>();
        //季 + 月
        list.add(new LastOneDateCouple(quarter, CollectionUtils.toArrayList(year), CollectionUtils.toArrayList(monthOfQuarter, dayOfMonth),
                new MatchContainStrategy()));
        //年 +季 + 月
        list.add(new DateCouplePipe(new LastOneDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(month, dayOfMonth),
                new MatchContainStrategy()), new LastOneDateCouple(quarter, CollectionUtils.toArrayList(year), CollectionUtils.toArrayList(monthOfQuarter
                , dayOfMonth), new MatchContainStrategy())));
        return list;
    }
    /**
     * Seven yearly candidates. The ISO year couple comes third, after the year/ISO-year week pipe,
     * and the last four use MatchOnlyContainStrategy.
     */
    private List<DateCouple> initYearCouple() {
        List<DateCouple> list = new ArrayList<>();
        //年 + 月 + 日
        list.add(new LastOneDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(month, dayOfMonth), new MatchContainStrategy()));
        //年 / ISO年 + 周 + 星期
        list.add(new DateCouplePipe(new LastOneDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(weekCount, weekDay),
                new MatchContainStrategy()), new LastOneDateCouple(ISOYear, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(ISOWeekCount, weekDay),
                new MatchContainStrategy())));
        //ISO年 + ISO周 + 星期
        list.add(new LastOneDateCouple(ISOYear, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(ISOWeekCount, weekDay),
                new MatchContainStrategy()));
        //只有年+月
        list.add(new LastOneDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(month), new MatchOnlyContainStrategy()));
        //只有年+季度+月
        list.add(new LastOneDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(quarter, month), new MatchOnlyContainStrategy()));
        //只有年+ISO周
        list.add(new LastOneDateCouple(ISOYear, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(ISOWeekCount), new MatchOnlyContainStrategy()));
        //只有季
        list.add(new LastOneDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(quarter), new MatchOnlyContainStrategy()));
        return list;
    }

    @Override
    public DateCouple matchDateCouple(SummaryDateGroup primaryDateGroup, Set<SummaryDateGroup> dateGroupTypeSet) {
        // get returns null for a primary group without an entry, such as ISO year or weekday, and
        // that case then reaches this emptiness check.
        List<DateCouple> dateCoupleList = container.get(primaryDateGroup);
        if (CollectionUtils.isEmpty(dateCoupleList)) {
            return null;
        }
        // The first accepting candidate wins, and the rest are skipped. For example, with quarter
        // as the primary group, the single quarter couple is tested before the pipe. Returns null
        // when no candidate accepts.
        return dateCoupleList.stream().filter(dateCouple -> dateCouple.accept(dateGroupTypeSet)).findFirst().orElse(null);
    }

}
