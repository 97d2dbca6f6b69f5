/*
 * Second-level timestamp group. format drops milliseconds so that values within the same second
 * compare equal. The inherited diff and getNext work in one-second steps.
 */
package com.solberix.base.spider.fill.date;

import java.sql.Timestamp;
import java.util.Calendar;

public class DirectYMDHMSTimeGroup extends DirectFixedIntervalTimeStampTimeGroup{

	private static long ONE_SECOND_MILLS = 1000;
	
	@Override
	public long getIntervalMills() {
		return ONE_SECOND_MILLS;
	}

	@Override
	public Timestamp format(Object o) {
		if(o != null){
			Calendar calendar = getCalendarByTimestamp((Timestamp) o);
			calendar.set(Calendar.MILLISECOND,0);
			return new Timestamp(calendar.getTime().getTime());
		} else {
			return null;
		}
	}
}
