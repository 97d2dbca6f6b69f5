/*
 * Year-month group on java.sql.Date. format moves a date to midnight on the first of its month.
 * diff counts calendar months between two normalised dates, and getNext adds months through
 * Calendar.
 */
package com.solberix.base.spider.fill.date;

import java.sql.Date;
import java.util.Calendar;

public class DirectYMTimeGroup extends DirectDateTimeGroup{
	@Override
	public long diff(Object start, Object end) {
		Calendar calendarStart = getCalendarByDate(format(start));
		Calendar calendarEnd = getCalendarByDate(format(end));

		int year = calendarStart.get(Calendar.YEAR) - calendarEnd.get(Calendar.YEAR);
		int month = calendarStart.get(Calendar.MONTH) - calendarEnd.get(Calendar.MONTH);
		// For a start in March and an end in November of the previous year: 1*12 + (2 - 10) = 4.
		return year * 12 + month;
	}

	private Calendar getCalendarByDate(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	@Override
	public Date getNext(Object o, int gap) {
		Calendar calendar = getCalendarByDate((Date) o);
		// Calendar.add clamps the day when the target month is shorter, so a 31st plus one month
		// can land on the 28th.
		calendar.add(Calendar.MONTH,gap);
		return new Date(calendar.getTime().getTime());
	}

	@Override
	public Date format(Object o) {
		if(o != null){
			Calendar calendar = getCalendarByDate((Date) o);
			calendar.set(Calendar.DAY_OF_MONTH,1);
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
