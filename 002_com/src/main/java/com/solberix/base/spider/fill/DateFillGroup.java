package com.solberix.base.spider.fill;

/**
 * Date grouping granularities whose missing periods can be filled in.
 */
public enum DateFillGroup {
    YEAR,//年
    MONTH,//月
    WEEK_COUNT,
    WEEKDAY,//周几
    SEASON,//季节
    DATE,//日期
    DAY,//天
    HOUR,//时间
    MINUTE,//分
    SECOND,//秒
    YEAR_SEASON,//年季度
    YEAR_MONTH,//年月
    YEAR_WEEK_COUNT,//年周
    YEAR_MONTH_DAY_HOUR,//年月日时
    YEAR_MONTH_DAY_HOUR_MINUTE,//年月日时分
    YEAR_MONTH_DAY_HOUR_MINUTE_SECOND,//年月日时分秒
    MONTH_DAY//月日
}
