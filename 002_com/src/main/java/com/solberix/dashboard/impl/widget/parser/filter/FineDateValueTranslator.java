/*
 * Converts dashboard date filter values into slot values and reads times, bounds and group codes
 * back out of them. translateDateFilterBean is the entry point. Its visitor sends dynamic values
 * to createDynamicDate and static values to createStaticCalendar, and turns null, all-empty or
 * empty-kind values into a NullDateSlotValue. Both builders pass each text field through parseInt,
 * so an empty field becomes the unset marker. The other static helpers hold no state and work on
 * an already built DateSlotValue or Calendar, for example to get epoch milliseconds or to map a
 * DateGroup to a fixed numeric code.
 */
package com.solberix.dashboard.impl.widget.parser.filter;

import com.solberix.constant.Constants;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateDynamicValue;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateEmptyValue;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateStaticValue;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateValue;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateValuePeriod;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateValuePosition;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateValueVisitor;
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

public class FineDateValueTranslator {
    /**
     * Builds the slot value and returns its time in epoch milliseconds, or null when the slot
     * reports no Calendar.
     */
    public static Long translateTime(FineDateValue dateValue) {
        SingleDateSlotValue slotValue = translateDateFilterBean(dateValue);
        Calendar calendar = slotValue.getTime();
        return NullUtils.isNull(calendar) ? null : calendar.getTimeInMillis();
    }

    /**
     * A static value counts as empty when it is null, or when every text field including quarter
     * is empty and the period is unset or NONE; a value with only a period set therefore counts as
     * filled.
     */
    private static boolean checkDateStaticFilterBeanValueNull(FineDateStaticValue value) {
        if (Objects.isNull(value)) {
            return true;
        }
        return StringUtils.isEmpty(value.getYear())
                && StringUtils.isEmpty(value.getMonth())
                && StringUtils.isEmpty(value.getDay())
                && StringUtils.isEmpty(value.getHour())
                && StringUtils.isEmpty(value.getMinute())
                && StringUtils.isEmpty(value.getSecond())
                && StringUtils.isEmpty(value.getQuarter())
                && (value.getPeriod() == null || FineDateValuePeriod.NONE.equals(value.getPeriod()));
    }

    /**
     * Same emptiness test for dynamic values, over year, month, day, week, quarter and work day;
     * position is not looked at, so a value with only a position counts as empty.
     */
    private static boolean checkDateDynamicFilterBeanValueNull(FineDateDynamicValue value) {
        if (Objects.isNull(value)) {
            return true;
        }
        return StringUtils.isEmpty(value.getYear())
                && StringUtils.isEmpty(value.getMonth())
                && StringUtils.isEmpty(value.getDay())
                && StringUtils.isEmpty(value.getWeek())
                && StringUtils.isEmpty(value.getQuarter())
                && StringUtils.isEmpty(value.getWorkDay());
    }

    /**
     * Empty fields become the unset marker and non-numeric text throws NumberFormatException; the
     * position must be non-null because translatePosition switches on it.
     */
    public static SingleDateSlotValue createDynamicDate(FineDateDynamicValue value) {
        DynamicDateValue dateValue = new DynamicDateValue();
        dateValue.setYear(parseInt(value.getYear()));
        dateValue.setQuarter(parseInt(value.getQuarter()));
        dateValue.setMonth(parseInt(value.getMonth()));
        dateValue.setWeek(parseInt(value.getWeek()));
        dateValue.setDay(parseInt(value.getDay()));
        dateValue.setWorkDay(parseInt(value.getWorkDay()));
        dateValue.setPosition(translatePosition(value.getPosition()));
        return dateValue.build();
    }

    /**
     * Maps the position to a fixed int code; a null position throws NullPointerException, as
     * switching on a null enum does, and any constant not listed gets 0.
     */
    private static int translatePosition(FineDateValuePosition position) {
        switch (position) {
            case BEGIN:
                return 2;
            case END:
                return 3;
            case CURRENT:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Like createDynamicDate but with clock fields instead of week, work day and position; for
     * example month "3" with an empty day gives month 3 and a day set to the unset marker.
     */
    public static SingleDateSlotValue createStaticCalendar(FineDateStaticValue value) {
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

    public static SingleDateSlotValue translateDateFilterBean(FineDateValue dateValue) {
        if (dateValue == null) {
            return new NullDateSlotValue();
        }
        // Each visitor branch returns a slot object and none returns null, so empty inputs reach
        // callers as NullDateSlotValue.
        return dateValue.accept(new FineDateValueVisitor<SingleDateSlotValue>() {
            @Override
            public SingleDateSlotValue visit(FineDateDynamicValue value) {
                if (!checkDateDynamicFilterBeanValueNull(value)) {
                    return createDynamicDate(value);
                }
                return new NullDateSlotValue();
            }

            @Override
            public SingleDateSlotValue visit(FineDateStaticValue value) {
                if (!checkDateStaticFilterBeanValueNull(value)) {
                    return createStaticCalendar(value);
                }
                return new NullDateSlotValue();
            }

            @Override
            public SingleDateSlotValue visit(FineDateEmptyValue value) {
                return new NullDateSlotValue();
            }

        });
    }

    // -2147483641 marks an unset value
    public static int parseInt(String value) {
        // For example "12" gives 12, an empty string gives the marker, and text such as "1a"
        // throws NumberFormatException.
        return StringUtils.isEmpty(value) ? Constants.Null.INT : Integer.parseInt(value);
    }

    public static int parseInt(Integer value) {
        // Unboxes the value, with null mapping to the same unset marker.
        return value == null ? Constants.Null.INT : value.intValue();
    }

    public static Calendar getBeforeFromDateSlotValue(DateSlotValue slotValue){
        return slotValue.getRight();
    }

    public static Calendar getAfterFromDateSlotValue(DateSlotValue slotValue){
        return slotValue.getLeft();
    }

    public static Long getTimeMillsFromCalender(Calendar calendar) {
        return NullUtils.isNull(calendar) ? null : calendar.getTimeInMillis();
    }

    public static int getFineDateGroup(DateGroup dateGroup) {
        if(dateGroup != null){
            // The switch has no default, so null or any DateGroup constant not listed falls
            // through to the unset marker.
            switch (dateGroup) {
                case YEAR:
                    return 6;
                case MONTH:
                    return 8;
                case QUARTER:
                    return 7;
                case WEEK:
                    return 12;
                case DAY:
                    return 10;
            }
        }
        return Constants.Null.INT;
    }

    public static boolean isLegalValue(DateSlotValue slotValue) {
        // Only single slot values are checked; any other DateSlotValue, such as a
        // DoubleDateSlotContainer, counts as legal.
        return !(slotValue instanceof SingleDateSlotValue)
                || ((SingleDateSlotValue) slotValue).isLegalValue();
    }

    public static boolean isPeriodValue(DateSlotValue slotValue) {
        // True only for a two-bound container whose offset period equals 28; every other slot
        // value gives false.
        if (slotValue instanceof DoubleDateSlotContainer) {
            DynamicDateValue offset = ((DoubleDateSlotContainer) slotValue).getOffset();
            return CompareUtils.isEqual(offset.getPeriod(), 28);
        }
        return false;
    }

    public static Long getTimeMillFromSlotValue(Calendar calendar, Long period) {
        // Moves the time back by the period plus one second, so 10000 ms with a period of 3000
        // gives 10000 - 3000 - 1000 = 6000; a null calendar gives null.
        return NullUtils.isNull(calendar) ? null : calendar.getTimeInMillis() - period - 1000;
    }

    public static Long calculatePeriod(Calendar start, Calendar end) {
        // Span in milliseconds, negative when end is before start; both calendars must be
        // non-null.
        return end.getTimeInMillis() - start.getTimeInMillis();
    }
    public static Object getMinDateGroupValue(DateSlotValue slotValue){
        // Returns the value of the slot's smallest group, or null for non-single slots.
        if(slotValue instanceof SingleDateSlotValue){
            DateGroup dateGroup = ((SingleDateSlotValue) slotValue).getMinGroup();
            return ((SingleDateSlotValue) slotValue).getGroupValue(dateGroup);
        }
        return null;
    }

    public static int getMinFineDateGroup(DateSlotValue slotValue){
         if(slotValue instanceof SingleDateSlotValue){
            DateGroup dateGroup = ((SingleDateSlotValue) slotValue).getMinGroup();
            return getFineDateGroup(dateGroup);
         }
         return Constants.Null.INT;
    }
    public static long formatRight(long timeMills){
        // Adds one millisecond, so 5999 becomes 6000.
        return timeMills + 1;
    }
}
