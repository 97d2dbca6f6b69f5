/*
 * Parses a year-and-week string into a SQL date. It uses the DateStringFormat.YEAR_WEEK pattern,
 * with weeks starting on the caller's firstDayOfWeek, and returns null for empty input.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.spider.sparksql.formula.DateStringFormat;
import com.solberix.utils.StringUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.spark.sql.api.java.UDF2;

public class DateStringYearWeekToDateISO implements UDF2<String, Integer, Date> {

    @Override
    public Date call(String date, Integer firstDayOfWeek) throws Exception {
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateStringFormat.YEAR_WEEK.getFormatString());
        Calendar instance = Calendar.getInstance();
        instance.setFirstDayOfWeek(firstDayOfWeek);
        // Week 1 is the first week holding at least four days of the new year, which is the
        // ISO-8601 rule when weeks start on Monday.
        instance.setMinimalDaysInFirstWeek(4);
        simpleDateFormat.setCalendar(instance);

        return new Date(simpleDateFormat.parse(date).getTime());
    }
}
