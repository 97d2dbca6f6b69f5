/*
 * Narrows the time group's return types to Timestamp and gives subclasses a Calendar set to a
 * timestamp, so they can truncate fields and build a new value.
 */
package com.solberix.base.spider.fill.date;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Base for groups whose values are java.sql.Timestamp.
 */
public abstract class DirectTimeStampTimeGroup implements DirectTimeGroup {

	@Override
	public abstract long diff(Object start, Object end);

	@Override
	public abstract Timestamp getNext(Object o, int gap);

	@Override
	public abstract Timestamp format(Object o);

	protected Calendar getCalendarByTimestamp(Timestamp timestamp) {
		// Calendar.getInstance uses the default time zone, so truncation follows local time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(timestamp);
		return calendar;
	}
}
