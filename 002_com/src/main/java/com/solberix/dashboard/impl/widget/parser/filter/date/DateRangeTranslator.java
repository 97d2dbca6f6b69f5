/*
 * Lists every group value a date range spans, for one date group. The constructor fills missing
 * bounds and rejects a reversed range, as DateRangeGroupExpander does. translate picks the group
 * and step functions and maps both bounds to group values. It hands them to
 * DateRangeGroupValueContainerImpl, whose getResultList walks from the left value to the right one
 * inclusive.
 */
package com.solberix.dashboard.impl.widget.parser.filter.date;

import com.solberix.dashboard.api.widget.dimension.DateDimensionGroup;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.data.DateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

public class DateRangeTranslator {
    private final DateHelper dateHelper = new DateHelper();
    private final Calendar calendar = Calendar.getInstance();

    private Date left;
    private Date right;
    private final DateDimensionGroup group;

    public DateRangeTranslator(Date left, Date right, DateDimensionGroup group) {
        initDateRange(left, right);
        this.group = group;
    }

    private void initDateRange(Date left, Date right) {
        // A null bound becomes now shifted 100 years back or forward; a fully open YMD range thus
        // spans about 73000 days, under the container's 100000-value limit.
        this.left = (left == null) ? addDateGroupUnit(getCurrentDay(), Calendar.YEAR, -100) : left;
        this.right = (right == null) ? addDateGroupUnit(getCurrentDay(), Calendar.YEAR, 100) : right;
        if (this.left.getTime() > this.right.getTime()) {
            throw new UnsupportedEngineException("not illegal date range in DateRangeTranslator");
        }
    }

    private Date getCurrentDay() {
        return new Date();
    }

    /**
     * A new container and list are built on each call; for a Y group whose bounds map to 2010 and
     * 2013 the list is 2010, 2011, 2012, 2013.
     */
    public List<Object> translate() {
        return getResultContainer().getResultList();
    }

    private DateRangeGroupValueContainer getResultContainer() {
        switch (group) {
            case Y:
                return intGroupContainer(dateHelper::getYear, this::addOneUnit);
            case YS:
                return dateGroupContainer(dateHelper::getYearSeason, d -> addDateGroupUnit(d, Calendar.MONTH, 3));
            case YM:
                return dateGroupContainer(dateHelper::getYearMonth, d -> addDateGroupUnit(d, Calendar.MONTH, 1));
            case YW:
                return dateGroupContainer(dateHelper::getYearWeekCount, d -> addDateGroupUnit(d, Calendar.DAY_OF_YEAR, 7));
            case YMD:
                return dateGroupContainer(dateHelper::getDate, d -> addDateGroupUnit(d, Calendar.DAY_OF_YEAR, 1));
            default:
                throw new UnsupportedEngineException("unsupported date group in DateRangeTranslator");
        }
    }

    private int addOneUnit(int i) {
        return i + 1;
    }

    /**
     * Shares one Calendar across calls, resetting its time each time, and returns a new Date.
     */
    private Date addDateGroupUnit(Date date, int dateGroup, int value) {
        calendar.setTimeInMillis(date.getTime());
        calendar.add(dateGroup, value);
        return calendar.getTime();
    }

    private DateRangeGroupValueContainer intGroupContainer(Function<Date, Integer> getGroupFunction, Function<Integer, Integer> moveFunction) {
        // Unlike the expander, the right bound is not moved here; the container's loop itself
        // stops once a value passes it.
        return DateRangeGroupValueContainerImpl.intGroup(getGroupFunction.apply(left).intValue(),
                getGroupFunction.apply(right).intValue(), moveFunction);
    }

    private DateRangeGroupValueContainer dateGroupContainer(Function<Date, Date> getGroupFunction,
                                                            Function<Date, Date> moveFunction) {
        return DateRangeGroupValueContainerImpl.dateGroup(getGroupFunction.apply(left), getGroupFunction.apply(right), moveFunction);
    }

}
