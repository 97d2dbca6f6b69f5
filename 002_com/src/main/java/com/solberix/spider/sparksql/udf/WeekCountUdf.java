/*
 * Spark UDF returning DateHelper's week number for a date using the platform's configured first
 * day of week, and null for a null date.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.config.platform.week.CalendarUtils;
import com.solberix.utils.data.DateHelper;

import java.util.Date;

import org.apache.spark.sql.api.java.UDF1;

/**
 * 周
 */
public class WeekCountUdf implements UDF1<Date, Integer> {

    /**
     * Read from platform settings when the instance is constructed, so later setting changes are
     * not seen by an already registered instance.
     */
    private int firstDayOfWeek = CalendarUtils.week2CalendarDays(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek());

    @Override
    public Integer call(Date date) throws Exception {
        if (date != null) {
            return (new DateHelper()).getWeekCount(date, firstDayOfWeek);
        } else return null;
    }
}
