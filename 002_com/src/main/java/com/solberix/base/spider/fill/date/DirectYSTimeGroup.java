/*
 * Quarter group on java.sql.Date. format snaps a date to midnight on the first day of its quarter.
 * diff counts quarters between two normalised dates, and getNext moves three months per step.
 */
package com.solberix.base.spider.fill.date;

import java.sql.Date;
import java.util.Calendar;

public class DirectYSTimeGroup extends DirectDateTimeGroup {
	@Override
	public long diff(Object start, Object end) {
		Calendar calendarStart = getCalendarByDate(format(start));
		Calendar calendarEnd = getCalendarByDate(format(end));

		int year = calendarStart.get(Calendar.YEAR) - calendarEnd.get(Calendar.YEAR);
		int month = calendarStart.get(Calendar.MONTH) - calendarEnd.get(Calendar.MONTH);
		// After format both months are quarter starts, so their difference divides by 3 exactly.
		// Month 6 this year against month 9 last year gives 1*4 + (-3)/3 = 3.
		return year * 4 + month / 3;
	}

	private Calendar getCalendarByDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	@Override
	public Date getNext(Object o, int gap) {
		Calendar calendar = getCalendarByDate((Date) o);
		calendar.add(Calendar.MONTH, 3 * gap);
		return new Date(calendar.getTime().getTime());
	}

	@Override
	public Date format(Object o) {
		if (o != null) {
			Calendar calendar = getCalendarByDate((Date)o);
			calendar.set(Calendar.MONTH,getFirstMonthInSeason(calendar.get(Calendar.MONTH)));
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			return new Date(calendar.getTime().getTime());
		} else {
			return null;
		}
	}

	private int getFirstMonthInSeason(int month){
		// Calendar months are 0-based, so months 0 to 2 map to 0 and 3 to 5 map to 3; 7 gives 6.
		return (month / 3) * 3;
	}

}
