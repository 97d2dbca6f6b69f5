/*
 * Converts dashboard date filter beans into date slot values and offers helpers that read those
 * values. translateDateFilterBean picks the static or dynamic builder from the wrapper's type. It
 * returns a NullDateSlotValue when the wrapper, its value or all of its fields are empty. Both
 * builders pass each text field through parseInt, which maps empty text to Constants.Null.INT and
 * lets malformed numbers throw NumberFormatException. The remaining static methods read calendars,
 * milliseconds, groups and legality from slot values that are already built. The class keeps no
 * state.
 */
package com.solberix.dashboard.impl.widget.parser.filter;

import com.solberix.constant.Constants;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateDynamicValueBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateStaticValueBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.spider.common.api.structure.value.parser.DateGroup;
import com.solberix.spider.common.api.structure.value.parser.DateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.DoubleDateSlotContainer;
import com.solberix.spider.common.api.structure.value.parser.DynamicDateValue;
import com.solberix.spider.common.api.structure.value.parser.NullDateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.StaticDateValue;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.Calendar;
import java.util.Objects;

public class DateFilterTranslator {
    /**
     * Goes through translateDateFilterBean, so a missing or empty bean reaches getTime on a
     * NullDateSlotValue, and a null calendar gives null rather than milliseconds.
     */
    public static Long translateTime(DateValueWrapperBean filterValueWrapperBean) {
        SingleDateSlotValue slotValue = translateDateFilterBean(filterValueWrapperBean);
        Calendar calendar = slotValue.getTime();
        return NullUtils.isNull(calendar) ? null : calendar.getTimeInMillis();
    }

    /**
     * A static value counts as null only when all eight fields, period and quarter included, are
     * empty; one filled field is enough to go on to createStaticCalendar.
     */
    private static boolean checkDateStaticFilterBeanValueNull(DateStaticValueBean filterBeanValue) {
        if (Objects.isNull(filterBeanValue)) {
            return true;
        }
        return StringUtils.isEmpty(filterBeanValue.getYear())
                && StringUtils.isEmpty(filterBeanValue.getMonth())
                && StringUtils.isEmpty(filterBeanValue.getDay())
                && StringUtils.isEmpty(filterBeanValue.getHour())
                && StringUtils.isEmpty(filterBeanValue.getMinute())
                && StringUtils.isEmpty(filterBeanValue.getSecond())
                && StringUtils.isEmpty(filterBeanValue.getPeriod())
                && StringUtils.isEmpty(filterBeanValue.getQuarter());
    }

    /**
     * Six fields are checked and position is not, so a bean that has only a position still counts
     * as null.
     */
    private static boolean checkDateDynamicFilterBeanValueNull(DateDynamicValueBean filterBeanValue) {
        if (Objects.isNull(filterBeanValue)) {
            return true;
        }
        return StringUtils.isEmpty(filterBeanValue.getYear())
                && StringUtils.isEmpty(filterBeanValue.getMonth())
                && StringUtils.isEmpty(filterBeanValue.getDay())
                && StringUtils.isEmpty(filterBeanValue.getWeek())
                && StringUtils.isEmpty(filterBeanValue.getQuarter())
                && StringUtils.isEmpty(filterBeanValue.getWorkDay());
    }

    /**
     * Blank fields become Constants.Null.INT, and non-numeric text throws NumberFormatException
     * out of this method; position is copied as is.
     */
    public static SingleDateSlotValue createDynamicDate(DateDynamicValueBean dynamicValueBean) {
        DynamicDateValue dateValue = new DynamicDateValue();
        dateValue.setYear(parseInt(dynamicValueBean.getYear()));
        dateValue.setQuarter(parseInt(dynamicValueBean.getQuarter()));
        dateValue.setMonth(parseInt(dynamicValueBean.getMonth()));
        dateValue.setWeek(parseInt(dynamicValueBean.getWeek()));
        dateValue.setDay(parseInt(dynamicValueBean.getDay()));
        dateValue.setWorkDay(parseInt(dynamicValueBean.getWorkDay()));
        dateValue.setPosition(dynamicValueBean.getPosition());
        return dateValue.build();
    }

    /**
     * Year, month, quarter, day, hour, minute and second are set from text through parseInt, so
     * each empty field is stored as Constants.Null.INT.
     */
    public static SingleDateSlotValue createStaticCalendar(DateStaticValueBean date) {
        StaticDateValue dateValue = new StaticDateValue();
        dateValue.setYear(parseInt(date.getYear()));
        dateValue.setMonth(parseInt(date.getMonth()));
        dateValue.setQuarter(parseInt(date.getQuarter()));
        dateValue.setDay(parseInt(date.getDay()));
        dateValue.setHour(parseInt(date.getHour()));
        dateValue.setMinute(parseInt(date.getMinute()));
        dateValue.setSecond(parseInt(date.getSecond()));
        return dateValue.build();
    }


    /**
     * A missing wrapper, a missing value, an unknown type or an all-empty bean each give a
     * NullDateSlotValue rather than an attempt to build.
     */
    public static SingleDateSlotValue translateDateFilterBean(DateValueWrapperBean filterValueWrapperBean) {
        if (null == filterValueWrapperBean || null == filterValueWrapperBean.getValue()) {
            return new NullDateSlotValue();
        }
        // type 1: static date, type 2: dynamic date
        switch (filterValueWrapperBean.getType()) {
            case 1:
                // For type 1 the value must be a DateStaticValueBean, otherwise this cast throws
                // ClassCastException.
                DateStaticValueBean date = (DateStaticValueBean) filterValueWrapperBean.getValue();
                if (checkDateStaticFilterBeanValueNull(date)) {
                    return new NullDateSlotValue();
                }
                return createStaticCalendar(date);
            case 2:
                // Likewise, type 2 requires a DateDynamicValueBean.
                DateDynamicValueBean dynamicValue = (DateDynamicValueBean) filterValueWrapperBean.getValue();
                if (checkDateDynamicFilterBeanValueNull(dynamicValue)) {
                    return new NullDateSlotValue();
                }
                return createDynamicDate(dynamicValue);
            default:
                return new NullDateSlotValue();
        }
    }

    // -2147483641 marks an unset value
    public static int parseInt(String str) {
        // Example: "12" gives 12, empty text gives Constants.Null.INT, and "12a" throws
        // NumberFormatException. DateWidgetBeanValueParser turns that exception into a
        // FalseSingleDateSlotValue.
        return StringUtils.isEmpty(str) ? Constants.Null.INT : Integer.parseInt(str);
    }

    /**
     * Boxed overload: null becomes the same unset marker, and any other value is unboxed
     * unchanged.
     */
    public static int parseInt(Integer str) {
        return str == null ? Constants.Null.INT : str;
    }


    /**
     * Returns the slot's right calendar; getAfterFromDateSlotValue is its counterpart and reads
     * the left one.
     */
    public static Calendar getBeforeFromDateSlotValue(DateSlotValue dateSlotValue) {
        return dateSlotValue.getRight();
    }

    public static Calendar getAfterFromDateSlotValue(DateSlotValue dateSlotValue) {
        return dateSlotValue.getLeft();
    }

    public static Long getTimeMillsFromCalender(Calendar time) {
        return NullUtils.isNull(time) ? null : time.getTimeInMillis();
    }

    /**
     * Maps a date group to a fixed int code; a null group, or any group other than the five
     * listed, gives Constants.Null.INT.
     */
    public static int getFineDateGroup(DateGroup group) {
        if (group != null) {
            switch (group) {
                case YEAR:
                    return 6;
                case QUARTER:
                    return 7;
                case MONTH:
                    return 8;
                case WEEK:
                    return 12;
                case DAY:
                    return 10;
                default:
                    return Constants.Null.INT;
            }
        }
        return Constants.Null.INT;
    }

    /**
     * Only single values are asked; containers and other slot kinds count as legal.
     */
    public static boolean isLegalValue(DateSlotValue dateSlotValue) {
        if (dateSlotValue instanceof SingleDateSlotValue) {
            return ((SingleDateSlotValue) dateSlotValue).isLegalValue();
        }
        return true;
    }

    /**
     * True only for a DoubleDateSlotContainer whose offset exists and has period 28. Single
     * values, and containers without an offset, give false.
     */
    public static boolean isPeriodValue(DateSlotValue value) {
        if (value instanceof DoubleDateSlotContainer) {
            DynamicDateValue period = ((DoubleDateSlotContainer) value).getOffset();
            return period != null && CompareUtils.isEqual(period.getPeriod(), 28);
        }
        return false;
    }

    /**
     * Example: a calendar at 10000 ms with dateRange 2000 gives 10000 - 2000 - 1000 = 7000. A null
     * calendar gives null; a null dateRange with a non-null calendar throws NullPointerException
     * on unboxing.
     */
    public static Long getTimeMillFromSlotValue(Calendar time, Long dateRange) {
        return NullUtils.isNull(time) ? null : time.getTimeInMillis() - dateRange - 1000;
    }

    /**
     * Example: T1 at 1000 ms and T2 at 4000 ms give 3000. The result is negative when T2 is
     * earlier, and a null argument throws NullPointerException.
     */
    public static Long calculatePeriod(Calendar T1, Calendar T2) {
        return T2.getTimeInMillis() - T1.getTimeInMillis();
    }

    /**
     * Reads the value stored at the finest group the single value carries; any other slot kind
     * gives null.
     */
    public static Object getMinDateGroupValue(DateSlotValue value) {
        if (value instanceof SingleDateSlotValue) {
            DateGroup group = ((SingleDateSlotValue) value).getMinGroup();
            return ((SingleDateSlotValue) value).getGroupValue(group);
        }
        return null;
    }

    /**
     * Uses the same finest group as getMinDateGroupValue, mapped through getFineDateGroup; any
     * other slot kind gives Constants.Null.INT.
     */
    public static int getMinFineDateGroup(DateSlotValue value) {
        if (value instanceof SingleDateSlotValue) {
            DateGroup group = ((SingleDateSlotValue) value).getMinGroup();
            return getFineDateGroup(group);
        }
        return Constants.Null.INT;
    }

    /**
     * Example: 999 becomes 1000, while Long.MAX_VALUE wraps to Long.MIN_VALUE by long overflow.
     */
    public static long formatRight(long l) {
        return l + 1;
    }
}
