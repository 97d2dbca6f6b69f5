/*
 * Spark UDF returning the week-based year of a date, meaning the calendar year adjusted when the
 * date's week number belongs to the neighbouring year. Weeks start on the day the caller chooses,
 * and week 1 needs at least four days, the same rules WeekCountISOCustomFirstDayOfWeek uses.
 */
package com.solberix.spider.sparksql.udf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.spark.sql.api.java.UDF2;

/**
 * 年
 */
public class YearISOCustomFirstDayOfWeek implements UDF2<Date, Integer, Integer> {

    /*
     * 11代表十二月份
     */
    private static int DECEMBER = 11;
    /**
     * Calendar months are zero-based, so 0 is January.
     */
    private static int JANUARY = 0;

    private static int FORWARD_YEAR_WEEK_COUNT = 50; //1月份中周数大于50认为属于上一年

    /**
     * excel的ISO日期
     *
     * the ISO 8601 first week is the first week that contains at least four(4) days
     */
    @Override
    public Integer call(Date date, Integer firstDayOfWeek) throws Exception {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.setFirstDayOfWeek(firstDayOfWeek); //Sunday(1) - Saturday(7)
            calendar.setMinimalDaysInFirstWeek(4);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.setCalendar(calendar);
            Integer year = calendar.get(Calendar.YEAR);
            Integer month = calendar.get(Calendar.MONTH);
            // With Monday first, 31 Dec 2024 gives week 1 and 1 Jan 2021 gives week 53, the cases
            // the branches below correct.
            Integer weekCount = calendar.get(Calendar.WEEK_OF_YEAR);

            /** ISO：年度以来的第一个周四包含的星期所在的年度 */
            if (month == DECEMBER && weekCount == 1) {
                // A December date in week 1 belongs to the next year, for example 2025 for 31 Dec
                // 2024.
                return year + 1;
            } else if (month == JANUARY && weekCount > FORWARD_YEAR_WEEK_COUNT) {
                /** 大于50代表属于上一年 */
                return year - 1;
            } else {
                return year;
            }
        } else return null;
    }


}
