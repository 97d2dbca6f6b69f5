/*
 * Parses text in the pattern year-week-weekday into a SQL date, with weeks starting on the
 * caller's firstDayOfWeek. Empty input gives null.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.utils.StringUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.spark.sql.api.java.UDF2;

public class DateStringYearWeekWeekdayToDate implements UDF2<String, Integer, Date> {
    @Override
    public Date call(String s, Integer firstDayOfWeek) throws Exception {
        if (StringUtils.isEmpty(s)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // With one minimal day, week 1 is the week that contains January 1. The pattern letter u
        // reads the day number, from 1 for Monday to 7 for Sunday.
        calendar.setMinimalDaysInFirstWeek(1);
        calendar.setFirstDayOfWeek(firstDayOfWeek);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-ww-uu");
        simpleDateFormat.setCalendar(calendar);
        return new Date(simpleDateFormat.parse(s).getTime());
    }
}
