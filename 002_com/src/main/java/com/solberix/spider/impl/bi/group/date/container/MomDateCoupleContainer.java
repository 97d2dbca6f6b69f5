/*
 * Keeps one flat, ordered list of LastOneDateCouple candidates, plus one
 * ExtendedLastOneDateCouple, and returns the first that accepts a set of date groups. The instance
 * initializer appends the candidates in a fixed order: day of month, weekday, ISO week, month,
 * quarter, then year. That order is the match priority. Unlike the keyed registries,
 * matchDateCouple never reads its primary group argument, so the result depends only on the group
 * set.
 */
package com.solberix.spider.impl.bi.group.date.container;

import com.solberix.constant.SummaryDateGroupType;
import com.solberix.spider.impl.bi.group.date.couple.DateCouple;
import com.solberix.spider.impl.bi.group.date.couple.ExtendedLastOneDateCouple;
import com.solberix.spider.impl.bi.group.date.couple.LastOneDateCouple;
import com.solberix.spider.impl.bi.group.date.couple.strategy.MatchContainStrategy;
import com.solberix.spider.impl.bi.group.date.couple.strategy.MatchOnlyContainStrategy;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroupFactory;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public enum MomDateCoupleContainer implements DateCoupleContainer {
    INSTANCE;
    /**
     * These handles are resolved from the factory when INSTANCE is built. They must be declared
     * above the initializer block, which reads them.
     */
    private SummaryDateGroup year = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.YEAR);
    private SummaryDateGroup ISOYear = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.ISO_YEAR);
    private SummaryDateGroup quarter = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.QUARTER);
    private SummaryDateGroup month = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.MONTH);
    private SummaryDateGroup weekCount = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.WEEK_COUNT);
    private SummaryDateGroup ISOWeekCount = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.ISO_WEEK_COUNT);
    private SummaryDateGroup weekDay = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.WEEKDAY);
    private SummaryDateGroup dayOfMonth = SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.DAY_OF_MONTH);
    private List<DateCouple> container = new ArrayList<>();

    {
        // Finer groups are appended first. A set holding day of month, month and year is therefore
        // tested against the day candidate before any month or year candidate.
        container.addAll(initDayCouple());
        container.addAll(initWeekDayCouple());
        container.addAll(initISOWeekCountCouple());
        container.addAll(initMonthCouple());
        container.addAll(initQuarterCouple());
        container.addAll(initYearCouple());
    }

    /**
     * ISO week appears only with ISO year in the second list and an empty third list.
     */
    private List<DateCouple> initISOWeekCountCouple() {
        List<DateCouple> list = new ArrayList<>();
        //ISO周只能与ISO年一起配对
        list.add(new LastOneDateCouple(ISOWeekCount, CollectionUtils.toArrayList(ISOYear),
                CollectionUtils.toArrayList(), new MatchOnlyContainStrategy()));
        return list;
    }

    private List<DateCouple> initYearCouple() {
        List<DateCouple> list = new ArrayList<>();
        //年
        list.add(new LastOneDateCouple(year, CollectionUtils.toArrayList(), CollectionUtils.toArrayList(), new MatchOnlyContainStrategy()));
        return list;
    }

    private List<DateCouple> initQuarterCouple() {
        List<DateCouple> list = new ArrayList<>();
        //季
        list.add(new LastOneDateCouple(quarter, CollectionUtils.toArrayList(year), CollectionUtils.toArrayList(), new MatchOnlyContainStrategy()));
        return list;
    }

    /**
     * The plain month candidate comes before the variant that passes quarter as an extra fourth
     * list. If both accepted a set, the plain one would be returned.
     */
    private List<DateCouple> initMonthCouple() {
        List<DateCouple> list = new ArrayList<>();
        //月
        list.add(new LastOneDateCouple(month, CollectionUtils.toArrayList(year), CollectionUtils.toArrayList(), new MatchOnlyContainStrategy()));
        //季+月
        list.add(new ExtendedLastOneDateCouple(month, CollectionUtils.toArrayList(year), CollectionUtils.toArrayList(), CollectionUtils.toArrayList(quarter),
                new MatchOnlyContainStrategy()));
        return list;
    }


    private List<DateCouple> initWeekDayCouple() {
        List<DateCouple> list = new ArrayList<>();
        //只有星期可以对比星期
        list.add(new LastOneDateCouple(weekDay, CollectionUtils.toArrayList(year, weekCount), CollectionUtils.toArrayList(), new MatchContainStrategy()));
        // Two weekday candidates share one strategy type: one pairs weekday with year and week
        // count, the other with ISO year and ISO week. The calendar-year one is tested first.
        list.add(new LastOneDateCouple(weekDay, CollectionUtils.toArrayList(ISOYear, ISOWeekCount), CollectionUtils.toArrayList(), new MatchContainStrategy()));
        return list;
    }

    private List<DateCouple> initDayCouple() {
        List<DateCouple> list = new ArrayList<>();
        list.add(new LastOneDateCouple(dayOfMonth, CollectionUtils.toArrayList(year, month), CollectionUtils.toArrayList(), new MatchContainStrategy()));
        return list;
    }

    @Override
    public DateCouple matchDateCouple(SummaryDateGroup primaryDateGroup, Set<SummaryDateGroup> dateGroupTypeSet) {
        // primaryDateGroup is ignored. The whole list is scanned in insertion order, and null is
        // returned when no candidate accepts.
        return container.stream().filter(dateCouple -> dateCouple.accept(dateGroupTypeSet)).findFirst().orElse(null);
    }
}
