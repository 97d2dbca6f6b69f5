/*
 * Derives calendar parts from a Date for grouping by time, in three shapes: a bare int, a
 * formatted string, or a one-row column. Every value comes from the one DistributedDateHelper
 * field created with each instance. The class is marked NotThreadSafe, so each thread needs its
 * own instance. handleGetIntTimeGroup covers the single-field groups and handleGetStringTimeGroup
 * covers the combined ones, and each throws DSUnsupportedException for the other kind.
 * handleGetTime accepts both kinds and builds its own strings for the combined groups.
 */
package com.solberix.spider.impl.fast.utils;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.operator.common.TimeGroup;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.impl.data.columnar.IntColumnar;
import com.solberix.impl.data.columnar.StringColumnar;
import com.solberix.impl.function.Functions;
import com.solberix.utils.data.DistributedDateHelper;
import com.fr.third.javax.annotation.concurrent.NotThreadSafe;

import java.util.Date;

@NotThreadSafe
public class QuickTimeHelper {
    /**
     * Created with the instance and used by every method for each calendar field, so sharing an
     * instance across threads also shares this helper.
     */
    private DistributedDateHelper dateHelper = new DistributedDateHelper();

    /**
     * Returns one calendar field as an int, chosen by timeGroup. The value is whatever the
     * matching dateHelper getter returns, with no offset or range check applied here; WEEK reads
     * getWeekCount and WEEK_DAY reads getDayOfWeek.
     */
    public int handleGetIntTimeGroup(Date date, TimeGroup timeGroup) {
        switch (timeGroup) {
            case DAY:
                return dateHelper.getDayOfMonth(date);
            case WEEK:
                return dateHelper.getWeekCount(date);
            case MONTH:
                return dateHelper.getMonth(date);
            case SEASON:
                return dateHelper.getSeason(date);
            case YEAR:
                return dateHelper.getYear(date);
            case WEEK_DAY:
                return dateHelper.getDayOfWeek(date);
            case HOUR:
                return dateHelper.getHourOfDay(date);
            case MINUTE:
                return dateHelper.getMinute(date);
            case SECOND:
                return dateHelper.getSecond(date);
            default:
                // Combined groups such as YEAR_MONTH fall through to here, so callers must send
                // those to handleGetStringTimeGroup or handleGetTime.
                throw new DSUnsupportedException("Get int time group is not supported:" + timeGroup);
        }


    }

    /**
     * Builds a key for the combined groups, padding month, day, hour, minute and second to two
     * digits with %02d, while year, season and week stay unpadded. For example, with year 2024,
     * month 3 and day 5, YEAR_MONTH gives 2024-03 and YEAR_MONTH_DAY gives 2024-03-05. For
     * four-digit years the padding makes these keys sort in calendar order as plain strings.
     */
    public String handleGetStringTimeGroup(Date date, TimeGroup timeGroup) {
        // Only the MONTH_DAY branch assigns this and then breaks; every other branch returns or
        // throws, so this initial value is never what the method returns.
        String result = "";
        switch (timeGroup) {
            case YEAR_SEASON:
                return Functions.StringFunctions.join("-", new String[]{Functions.StringFunctions.toString(dateHelper.getYear(date)), Functions.StringFunctions.toString(dateHelper.getSeason(date))});
            case YEAR_MONTH:
                return Functions.StringFunctions.join("-", new String[]{Functions.StringFunctions.toString(dateHelper.getYear(date)), Functions.StringFunctions.format("%02d",dateHelper.getMonth(date))});

            case YEAR_WEEK:
                // Unlike the other cases, the year here comes from getISOYearOfWeek and is paired
                // with getISOWeekOfYear. Neither part is padded, so year 2024 and week 7 give
                // 2024-7.
                return Functions.StringFunctions.join("-", new String[]{Functions.StringFunctions.toString(dateHelper.getISOYearOfWeek(date)), Functions.StringFunctions.toString(dateHelper.getISOWeekOfYear(date))});
            case YEAR_MONTH_DAY:
                return Functions.StringFunctions.join("-", new String[]{Functions.StringFunctions.toString(dateHelper.getYear(date)), Functions.StringFunctions.format("%02d",dateHelper.getMonth(date)), Functions.StringFunctions.format("%02d",dateHelper.getDayOfMonth(date))});
            case YEAR_MONTH_DAY_HOUR:
                // From here on, the separators are passed as array elements to contat instead of a
                // single join delimiter, because the date part uses '-' and the time part follows
                // a space and uses ':'. Year 2024, month 3, day 5 and hour 9 give 2024-03-05 09.
                return Functions.StringFunctions.contat(new String[]{Functions.StringFunctions.toString(dateHelper.getYear(date)), "-",Functions.StringFunctions.format("%02d",dateHelper.getMonth(date)), "-",Functions.StringFunctions.format("%02d",dateHelper.getDayOfMonth(date)), " ",Functions.StringFunctions.format("%02d",dateHelper.getHourOfDay(date))});
            case YEAR_MONTH_DAY_HOUR_MINUTE:
                return Functions.StringFunctions.contat(new String[]{Functions.StringFunctions.toString(dateHelper.getYear(date)), "-",Functions.StringFunctions.format("%02d",dateHelper.getMonth(date)), "-",Functions.StringFunctions.format("%02d",dateHelper.getDayOfMonth(date)), " ",Functions.StringFunctions.format("%02d",dateHelper.getHourOfDay(date)), ":",Functions.StringFunctions.format("%02d",dateHelper.getMinute(date))});
            case YEAR_MONTH_DAY_HOUR_MINUTE_SECOND:
                return Functions.StringFunctions.contat(new String[]{Functions.StringFunctions.toString(dateHelper.getYear(date)), "-",Functions.StringFunctions.format("%02d",dateHelper.getMonth(date)), "-",Functions.StringFunctions.format("%02d",dateHelper.getDayOfMonth(date)), " ",Functions.StringFunctions.format("%02d",dateHelper.getHourOfDay(date)), ":",Functions.StringFunctions.format("%02d",dateHelper.getMinute(date)), ":",Functions.StringFunctions.format("%02d",dateHelper.getSecond(date))});
            // Month and day only, both padded: month 3 and day 5 give 03-05.
            case MONTH_DAY:
                result = Functions.StringFunctions.join("-", new String[]{Functions.StringFunctions.format("%02d",dateHelper.getMonth(date)), Functions.StringFunctions.format("%02d",dateHelper.getDayOfMonth(date))});
                break;
            default:
                throw new DSUnsupportedException("Get string time group is not supported:" + timeGroup);
        }
        return result;

    }

    /**
     * Wraps one calendar value of the date in a new single-row column. Single-field groups get an
     * IntColumnar and combined groups get a StringColumnar, so callers must expect either column
     * kind. Its string formats are built separately from handleGetStringTimeGroup and do not match
     * it for every group, so changing one method's format does not change the other's.
     */
    public BaseColumnar handleGetTime(Date date, TimeGroup timeGroup) {

        switch (timeGroup) {


            // Each single-field case creates a fresh column and adds exactly one int, read from
            // the same getter that handleGetIntTimeGroup uses for that group.
            case DAY:
                IntColumnar day = IntColumnar.create();
                day.addInt(dateHelper.getDayOfMonth(date));
                return day;
            case WEEK:
                IntColumnar week = IntColumnar.create();
                week.addInt(dateHelper.getWeekCount(date));
                return week;
            case MONTH:
                IntColumnar month = IntColumnar.create();
                month.addInt(dateHelper.getMonth(date));
                return month;
            case SEASON:
                IntColumnar season = IntColumnar.create();
                season.addInt(dateHelper.getSeason(date));
                return season;
            case YEAR:
                IntColumnar year = IntColumnar.create();
                year.addInt(dateHelper.getYear(date));
                return year;
            case WEEK_DAY:
                IntColumnar weekDay = IntColumnar.create();
                weekDay.addInt(dateHelper.getDayOfWeek(date));
                return weekDay;
            case HOUR:
                IntColumnar hour = IntColumnar.create();
                hour.addInt(dateHelper.getHourOfDay(date));
                return hour;
            case MINUTE:
                IntColumnar minute = IntColumnar.create();
                minute.addInt(dateHelper.getMinute(date));
                return minute;
            case SECOND:
                IntColumnar second = IntColumnar.create();
                second.addInt(dateHelper.getSecond(date));
                return second;

            // Season is unpadded, so year 2024 and season 2 give 2024-2.
            case YEAR_SEASON:
                StringColumnar yearSeason = StringColumnar.create();
                yearSeason.addString(Functions.StringFunctions.join("-", new String[]{Functions.StringFunctions.toString(dateHelper.getYear(date)), Functions.StringFunctions.toString(dateHelper.getSeason(date))}));
                return yearSeason;
            case YEAR_MONTH:
                StringColumnar yearMonth = StringColumnar.create();
                // Month is not padded in this method, so year 2024 and month 3 give 2024-3 rather
                // than the 2024-03 that handleGetStringTimeGroup returns.
                yearMonth.addString(Functions.StringFunctions.join("-", new String[]{Functions.StringFunctions.toString(dateHelper.getYear(date)), Functions.StringFunctions.toString(dateHelper.getMonth(date))}));
                return yearMonth;
            case YEAR_WEEK:
                StringColumnar yearWeek = StringColumnar.create();
                // This key uses getYear and getWeekCount, the same sources as the YEAR and WEEK
                // cases above, with no padding: year 2024 and week 7 give 2024-7.
                yearWeek.addString(Functions.StringFunctions.join("-", new String[]{Functions.StringFunctions.toString(dateHelper.getYear(date)), Functions.StringFunctions.toString(dateHelper.getWeekCount(date))}));
                return yearWeek;
            case YEAR_MONTH_DAY:
                StringColumnar yearMonthDay = StringColumnar.create();
                yearMonthDay.addString(Functions.StringFunctions.join("-", new String[]{Functions.StringFunctions.toString(dateHelper.getYear(date)), Functions.StringFunctions.format("%02d",dateHelper.getMonth(date)), Functions.StringFunctions.format("%02d",dateHelper.getDayOfMonth(date))}));
                return yearMonthDay;
            case YEAR_MONTH_DAY_HOUR:
                StringColumnar yearMonthDayHour = StringColumnar.create();
                // Year goes through %02d here; under the usual printf meaning the width is only a
                // minimum, so a four-digit year is unchanged. Year 2024, month 3, day 5 and hour 9
                // give 2024-03-05 09.
                yearMonthDayHour.addString(Functions.StringFunctions.contat(new String[]{Functions.StringFunctions.format("%02d",dateHelper.getYear(date)), "-",Functions.StringFunctions.format("%02d",dateHelper.getMonth(date)), "-",Functions.StringFunctions.format("%02d",dateHelper.getDayOfMonth(date)), " ",Functions.StringFunctions.format("%02d",dateHelper.getHourOfDay(date))}));
                return yearMonthDayHour;
            case YEAR_MONTH_DAY_HOUR_MINUTE:
                StringColumnar yearMonthDayHourMinute = StringColumnar.create();
                yearMonthDayHourMinute.addString(Functions.StringFunctions.contat(new String[]{Functions.StringFunctions.format("%02d",dateHelper.getYear(date)), "-",Functions.StringFunctions.format("%02d",dateHelper.getMonth(date)), "-",Functions.StringFunctions.format("%02d",dateHelper.getDayOfMonth(date)), " ",Functions.StringFunctions.format("%02d",dateHelper.getHourOfDay(date)), ":",Functions.StringFunctions.format("%02d",dateHelper.getMinute(date))}));
                return yearMonthDayHourMinute;
            case YEAR_MONTH_DAY_HOUR_MINUTE_SECOND:
                StringColumnar yearMonthDayHourMinuteSecond = StringColumnar.create();
                yearMonthDayHourMinuteSecond.addString(Functions.StringFunctions.contat(new String[]{Functions.StringFunctions.format("%02d",dateHelper.getYear(date)), "-",Functions.StringFunctions.format("%02d",dateHelper.getMonth(date)), "-",Functions.StringFunctions.format("%02d",dateHelper.getDayOfMonth(date)), " ",Functions.StringFunctions.format("%02d",dateHelper.getHourOfDay(date)), ":",Functions.StringFunctions.format("%02d",dateHelper.getMinute(date)), ":",Functions.StringFunctions.format("%02d",dateHelper.getSecond(date))}));
                return yearMonthDayHourMinuteSecond;
            case MONTH_DAY:
                StringColumnar monthDay = StringColumnar.create();
                // Month and day are unpadded here: month 3 and day 5 give 3-5.
                monthDay.addString(Functions.StringFunctions.join("-", new String[]{Functions.StringFunctions.toString(dateHelper.getMonth(date)), Functions.StringFunctions.toString(dateHelper.getDayOfMonth(date))}));
                return monthDay;
            default:
                // Any TimeGroup value not listed above ends here.
                throw new DSUnsupportedException("Get time function is not supported:" + timeGroup);
        }


    }
}
