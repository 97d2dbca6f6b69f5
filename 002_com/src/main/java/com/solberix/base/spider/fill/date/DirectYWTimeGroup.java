/*
 * Week group on java.sql.Date. format moves a date to midnight on the configured first day of its
 * week, and the inherited fixed-interval diff and getNext step in whole weeks.
 */
package com.solberix.base.spider.fill.date;

import com.solberix.config.platform.PlatformOptimizationManager;

import java.sql.Date;
import java.util.Calendar;

public class DirectYWTimeGroup extends DirectFixedIntervalDateTimeGroup {
	private static long ONE_WEEK_MILLS = 604800000;
    /**
     * Used as a Calendar day-of-week constant, which runs from 1 (SUNDAY) to 7; it is read once
     * per instance.
     */
    private int firstDayOfWeek = PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek().getConf() + 1;

	@Override
	public long getIntervalMills() {
		return ONE_WEEK_MILLS;
	}

	@Override
	public Date format(Object o) {
		if(o != null){
			Calendar calendar = getCalendarByDate((Date) o);
			// Setting the first day of the week before DAY_OF_WEEK makes the calendar resolve the
			// day within the week that starts on that day.
			calendar.setFirstDayOfWeek(firstDayOfWeek);
			calendar.set(Calendar.DAY_OF_WEEK,firstDayOfWeek);
			calendar.set(Calendar.HOUR_OF_DAY,0);
			calendar.set(Calendar.MINUTE,0);
			calendar.set(Calendar.SECOND,0);
			calendar.set(Calendar.MILLISECOND,0);
			return new Date(calendar.getTime().getTime());
		} else {
			return null;
		}
	}
}
