/*
 * Converts a Gregorian date to its Chinese lunar name through ICU's ChineseCalendar: run builds
 * the date from three numbers or reads one date value, then the year becomes a stem and branch
 * pair, the month a numeral from MONTHS and the day a name from dayName. A date that cannot be
 * read gives null.
 */
package com.solberix.expression.impl.jep.function.custom.time;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.ibm.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * LUNAR(year, month, day) or LUNAR(date): the date in the Chinese lunar calendar, as the cyclic
 * name of the year, the month (闰 before a leap month) and the day, for example 辛卯年六月廿一.
 */
public class LUNAR extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date date;
        if (args.length >= 3) {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time of day and other fields, so the date is midnight of
            // exactly the given day; Calendar months are zero-based, hence the minus one.
            calendar.clear();
            calendar.set(FunctionValues.integer(args[0]), FunctionValues.integer(args[1]) - 1, FunctionValues.integer(args[2]));
            date = calendar.getTime();
        } else {
            date = FunctionValues.date(args[0]);
        }
        if (date == null) {
            return null;
        }
        ChineseCalendar lunar = new ChineseCalendar(date);
        // ICU gives the year within the 60-year cycle counted from 1, so subtracting 1 gives 0 to
        // 59; year 28 becomes 27, and 27 % 10 = 7 and 27 % 12 = 3 pick 辛 and 卯.
        int cycleYear = lunar.get(ChineseCalendar.YEAR) - 1;
        // ICU's MONTH is zero-based here, so 0 indexes 正; a leap month repeats the number of the
        // month before it and is told apart only by IS_LEAP_MONTH.
        int month = lunar.get(ChineseCalendar.MONTH);
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        return STEMS[cycleYear % 10] + BRANCHES[cycleYear % 12] + "年"
                + (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[month] + "月" + dayName(day);
    }

    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};

    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "腊"};

    /**
     * Index 0 holds 十 so that day % 10 turns day 10 into 初十 without a special case.
     */
    private static final String[] NUMBERS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 初一 to 初十, 十一 to 十九, 二十, 廿一 to 廿九, 三十.
     */
    private static String dayName(int day) {
        if (day <= 10) {
            return "初" + NUMBERS[day % 10];
        }
        // Days 11 to 19 take the 十 prefix, e.g. 15 gives 十五.
        if (day < 20) {
            return "十" + NUMBERS[day % 10];
        }
        if (day == 20) {
            return "二十";
        }
        // Days 21 to 29 take 廿, e.g. 21 gives 廿一; day 30 falls through to 三十.
        if (day < 30) {
            return "廿" + NUMBERS[day % 10];
        }
        return "三十";
    }

    @Override
    public String getName() {
        return "LUNAR";
    }
}
