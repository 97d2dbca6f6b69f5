/*
 * Turns a date range and a date group into one range expressed in group values. The constructor
 * fills missing bounds and rejects a reversed range. expandRange then picks a group function from
 * DateHelper and a step function for the group, maps both bounds through the group function and
 * moves the right one on by one step. Year groups give Integer bounds; every other supported group
 * gives Date bounds.
 */
package com.solberix.dashboard.impl.widget.parser.filter.date;

import com.solberix.dashboard.api.widget.dimension.DateDimensionGroup;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.data.DateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

public class DateRangeGroupExpander {
    private final DateHelper dateHelper = new DateHelper();
    /**
     * Reused by every addDateGroupUnit call, which resets its time first, so no state carries over
     * between calls.
     */
    private final Calendar calendar = Calendar.getInstance();

    private Date left;
    private Date right;
    private final DateDimensionGroup group;

    public DateRangeGroupExpander(Date left, Date right, DateDimensionGroup group) {
        initDateRange(left, right);
        this.group = group;
    }

    private void initDateRange(Date left, Date right) {
        // A missing bound becomes today shifted 100 years back (left) or forward (right), so an
        // open range stays finite; the check after that throws when left is later than right.
        this.left = (left == null) ? addDateGroupUnit(getCurrentDay(), Calendar.YEAR, -100) : left;
        this.right = (right == null) ? addDateGroupUnit(getCurrentDay(), Calendar.YEAR, 100) : right;
        if (this.left.getTime() > this.right.getTime()) {
            throw new UnsupportedEngineException("not illegal date range in DateRangeGroupExpander");
        }
    }

    private Date getCurrentDay() {
        return new Date();
    }

    /**
     * 时间分组拆分成范围时，需要可以自己构造范围，本方法会把时间的范围构造成具体的范围，并分为对应的组输出结果，例如输入
     * "2010/01/02" —— "2013/11/12" 进行按年分组，最后按照 2010 —— 2014 构造范围。
     * <p>
     * 注意需要判断范围合法性，比如开始大于结束等
     *
     * @return 按分组展开后的范围
     */
    public DateGroupRangeValue expandRange() {
        // Only Y, YS, YM, YW and YMD are handled and any other group throws; their steps are one
        // year, three months, one month, seven days and one day.
        switch (group) {
            case Y:
                return buildIntGroupDateRangeValue(dateHelper::getYear, this::addOneUnit);
            case YS:
                return buildDateGroupDateRangeValue(dateHelper::getYearSeason, d -> addDateGroupUnit(d, Calendar.MONTH, 3));
            case YM:
                return buildDateGroupDateRangeValue(dateHelper::getYearMonth, d -> addDateGroupUnit(d, Calendar.MONTH, 1));
            case YW:
                return buildDateGroupDateRangeValue(dateHelper::getYearWeekCount, d -> addDateGroupUnit(d, Calendar.DAY_OF_YEAR, 7));
            case YMD:
                return buildDateGroupDateRangeValue(dateHelper::getDate, d -> addDateGroupUnit(d, Calendar.DAY_OF_YEAR, 1));
            default:
                throw new UnsupportedEngineException("unsupported date group in DateRangeTranslator");
        }
    }

    private int addOneUnit(int i) {
        return i + 1;
    }

    /**
     * Returns a new Date shifted by value units of the given Calendar field; date must be
     * non-null.
     */
    private Date addDateGroupUnit(Date date, int dateGroup, int value) {
        calendar.setTimeInMillis(date.getTime());
        calendar.add(dateGroup, value);
        return calendar.getTime();
    }

    private DateGroupRangeValue buildIntGroupDateRangeValue(Function<Date, Integer> groupGetFunction, Function<Integer, Integer> moveFunction) {
        Integer leftRange = groupGetFunction.apply(left);
        // Only the right bound is stepped, one unit past the group holding right, so the last
        // group is covered in full while the left bound stays at its own group value.
        Integer rightRange = moveFunction.apply(groupGetFunction.apply(right));
        return new DateGroupRangeValue(leftRange, rightRange, group);
    }

    private DateGroupRangeValue buildDateGroupDateRangeValue(Function<Date, Date> groupGetFunction,
                                                             Function<Date, Date> moveFunction) {
        Date leftRange = groupGetFunction.apply(left);
        Date rightRange = moveFunction.apply(groupGetFunction.apply(right));
        return new DateGroupRangeValue(leftRange, rightRange, group);
    }
}
