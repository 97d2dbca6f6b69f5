/*
 * Day-level time group over java.sql.Date: format moves any java.util.Date, including a Timestamp,
 * to local midnight of its day.
 */
package com.solberix.base.spider.fill.date;

import java.sql.Date;
import java.util.Calendar;

/**
 * Year-month-day: one step is one day; format drops the time of day.
 */
public class DirectYMDTimeGroup extends DirectFixedIntervalDateTimeGroup {

	private static long ONE_DAY_MILLS = 86400000L;

	@Override
	public long getIntervalMills() {
		return ONE_DAY_MILLS;
	}

	@Override
	public Date format(Object o) {
		if (o != null) {
			// Any java.util.Date is accepted and rewrapped by its millis, so Timestamp inputs work
			// too.
			Calendar calendar = getCalendarByDate(new Date(((java.util.Date) o).getTime()));
			// HOUR_OF_DAY, not HOUR, is cleared so that afternoon times also go to midnight.
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			return new Date(calendar.getTime().getTime());
		} else {
			return null;
		}
	}
}
