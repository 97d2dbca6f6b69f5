/*
 * Turns date filter beans into slot values and reads millis, group codes and flags from them for
 * the filter builders. translateDateFilterBean chooses static or dynamic construction from the
 * wrapper type. It falls back to a NullDateSlotValue when the bean, its value or every field is
 * empty, and translateTime then reads the slot's Calendar. The remaining static methods read
 * bounds, periods and minimum-group values from existing DateSlotValue objects. getFineDateGroup
 * supplies the group codes that ConditionParseUtils dispatches on.
 */
package com.solberix.direct.common.impl.helper.filter;

import com.solberix.constant.Constants;
import com.solberix.foundation.api.bean.value.date.DateDynamicValueBean;
import com.solberix.foundation.api.bean.value.date.DateStaticValueBean;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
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
     * Returns null when NullUtils.isNull reports the slot's Calendar as null, otherwise the
     * Calendar's epoch millis.
     */
    public static Long translateTime(DateValueWrapperBean dateFilterValueWrapperBean) {
        SingleDateSlotValue slotValue = DateFilterTranslator.translateDateFilterBean(dateFilterValueWrapperBean);
        Calendar calendar = slotValue.getTime();
        return NullUtils.isNull(calendar) ? null : calendar.getTimeInMillis();
    }

    /**
     * True for a null bean, or one whose year, month, day, hour, minute, second, period and
     * quarter strings are all empty, so a single filled field makes the bean non-empty.
     */
    private static boolean checkDateStaticFilterBeanValueNull(DateStaticValueBean value) {
        if (Objects.isNull(value)) {
            return true;
        }
        return StringUtils.isEmpty(value.getYear()) &&
                StringUtils.isEmpty(value.getMonth()) &&
                StringUtils.isEmpty(value.getDay()) &&
                StringUtils.isEmpty(value.getHour()) &&
                StringUtils.isEmpty(value.getMinute()) &&
                StringUtils.isEmpty(value.getSecond()) &&
                StringUtils.isEmpty(value.getPeriod()) &&
                StringUtils.isEmpty(value.getQuarter());
    }

    /**
     * Dynamic form of the emptiness check, testing week and workDay in place of hour, minute and
     * second.
     */
    private static boolean checkDateDynamicFilterBeanValueNull(DateDynamicValueBean value) {
        if (Objects.isNull(value)) {
            return true;
        }
        return StringUtils.isEmpty(value.getYear()) &&
                StringUtils.isEmpty(value.getMonth()) &&
                StringUtils.isEmpty(value.getDay()) &&
                StringUtils.isEmpty(value.getWeek()) &&
                StringUtils.isEmpty(value.getPeriod()) &&
                StringUtils.isEmpty(value.getQuarter()) &&
                StringUtils.isEmpty(value.getWorkDay());
    }

    /**
     * Each string field becomes an int through parseInt, with empty strings mapped to
     * Constants.Null.INT, and a non-numeric string raises NumberFormatException from
     * Integer.parseInt. Position is set from the bean unchanged.
     */
    public static SingleDateSlotValue createDynamicDate(DateDynamicValueBean value) {
        DynamicDateValue dateValue = new DynamicDateValue();
        dateValue.setYear(parseInt(value.getYear()));
        dateValue.setQuarter(parseInt(value.getQuarter()));
        dateValue.setMonth(parseInt(value.getMonth()));
        dateValue.setWeek(parseInt(value.getWeek()));
        dateValue.setDay(parseInt(value.getDay()));
        dateValue.setWorkDay(parseInt(value.getWorkDay()));
        dateValue.setPosition(value.getPosition());
        return dateValue.build();
    }

    /**
     * Static counterpart: year, month, quarter, day, hour, minute and second each go through
     * parseInt before build.
     */
    public static SingleDateSlotValue createStaticCalendar(DateStaticValueBean value) {
        StaticDateValue dateValue = new StaticDateValue();
        dateValue.setYear(parseInt(value.getYear()));
        dateValue.setMonth(parseInt(value.getMonth()));
        dateValue.setQuarter(parseInt(value.getQuarter()));
        dateValue.setDay(parseInt(value.getDay()));
        dateValue.setHour(parseInt(value.getHour()));
        dateValue.setMinute(parseInt(value.getMinute()));
        dateValue.setSecond(parseInt(value.getSecond()));
        return dateValue.build();
    }

    /**
     * Type 1 casts the value to DateStaticValueBean and type 2 casts it to DateDynamicValueBean.
     * Any other type, a null wrapper or value, or an all-empty bean gives a NullDateSlotValue.
     */
    public static SingleDateSlotValue translateDateFilterBean(DateValueWrapperBean dateValueBean) {
        if (null == dateValueBean || null == dateValueBean.getValue()) {
            return new NullDateSlotValue();
        }
        switch (dateValueBean.getType()) {
            case 1:
                DateStaticValueBean staticValue = (DateStaticValueBean) dateValueBean.getValue();
                if (checkDateStaticFilterBeanValueNull(staticValue)) {
                    return new NullDateSlotValue();
                }
                return createStaticCalendar(staticValue);
            case 2:
                DateDynamicValueBean dynamicFilterBeanValue = (DateDynamicValueBean) dateValueBean.getValue();
                if (checkDateDynamicFilterBeanValueNull(dynamicFilterBeanValue)) {
                    return new NullDateSlotValue();
                }
                return createDynamicDate(dynamicFilterBeanValue);
            default:
                return new NullDateSlotValue();
        }
    }

    /**
     * Same empty-to-Constants.Null.INT conversion as DateFilterParseUtils.parseInt.
     */
    public static int parseInt(String value) {
        return StringUtils.isEmpty(value) ? Constants.Null.INT : Integer.parseInt(value);
    }

    public static int parseInt(Integer value) {
        return value == null ? Constants.Null.INT : value;
    }

    /**
     * A before filter takes the slot's right Calendar, and the after filter below takes its left
     * one.
     */
    public static Calendar getBeforeFromDateSlotValue(DateSlotValue slotValue) {
        return slotValue.getRight();
    }

    public static Calendar getAfterFromDateSlotValue(DateSlotValue slotValue) {
        return slotValue.getLeft();
    }

    //calendar转换为时间戳
    public static Long getTimeMillsFromCalender(Calendar calendar) {
        return NullUtils.isNull(calendar) ? null : calendar.getTimeInMillis();
    }

    /**
     * Maps YEAR, QUARTER, MONTH, WEEK and DAY to 6, 7, 8, 12 and 10, and a null or any other group
     * gives Constants.Null.INT.
     */
    public static int getFineDateGroup(DateGroup dateGroup) {
        if (dateGroup != null) {
            switch (dateGroup) {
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
     * Only SingleDateSlotValue instances are checked, so null and every other slot type count as
     * legal.
     */
    public static boolean isLegalValue(DateSlotValue slotValue) {
        return slotValue == null
                || !(slotValue instanceof SingleDateSlotValue)
                || ((SingleDateSlotValue) slotValue).isLegalValue();
    }

    /**
     * True only for a DoubleDateSlotContainer whose offset period equals 28, and getOffset must be
     * non-null for that check.
     */
    public static boolean isPeriodValue(DateSlotValue slotValue) {
        if (slotValue instanceof DoubleDateSlotContainer) {
            DynamicDateValue offset =
                    ((DoubleDateSlotContainer) slotValue).getOffset();
            return CompareUtils.isEqual(Integer.valueOf(offset.getPeriod()), Integer.valueOf(28));
        }
        return false;
    }

    /**
     * Moves the Calendar time back by period plus one more second. Example: 10,000 ms with a
     * period of 3,000 gives 6,000.
     */
    public static Long getTimeMillFromSlotValue(Calendar calendar, Long period) {
        return NullUtils.isNull(calendar) ? null : calendar.getTimeInMillis() - period - DateFilterParseUtils.ONE_SECOND_MILLS;
    }

    /**
     * Length of the interval in millis, which is negative when end is before start.
     */
    public static Long calculatePeriod(Calendar start, Calendar end) {
        return end.getTimeInMillis() - start.getTimeInMillis();
    }

    /**
     * Returns the slot's value at its smallest group, or null for a null or non-single slot.
     */
    public static Object getMinDateGroupValue(DateSlotValue slotValue) {
        if (slotValue != null && slotValue instanceof SingleDateSlotValue) {
            DateGroup dateGroup = ((SingleDateSlotValue) slotValue).getMinGroup();
            return ((SingleDateSlotValue) slotValue).getGroupValue(dateGroup);
        }
        return null;
    }

    /**
     * Same smallest-group lookup, converted to a group code through getFineDateGroup.
     */
    public static int getMinFineDateGroup(DateSlotValue slotValue) {
        if (slotValue != null && slotValue instanceof SingleDateSlotValue) {
            DateGroup dateGroup = ((SingleDateSlotValue) slotValue).getMinGroup();
            return getFineDateGroup(dateGroup);
        }
        return Constants.Null.INT;
    }

    /**
     * Adds 1 ms, the same as DateFilterParseUtils.formatRight.
     */
    public static long formatRight(long timeMills) {
        return timeMills + 1L;
    }
}
