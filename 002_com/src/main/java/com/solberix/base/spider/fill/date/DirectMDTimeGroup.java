/*
 * Month-day group that steps in one-day intervals. format delegates to DateHelper.getMonthDay and
 * returns null for null input.
 */
package com.solberix.base.spider.fill.date;

import com.solberix.utils.data.DateHelper;

import java.sql.Date;

public class DirectMDTimeGroup extends DirectFixedIntervalDateTimeGroup{

	private long ONE_DAY_MILLS = 86400000;


	@Override
	public Date format(Object o) {
		if(o != null){
			return new DateHelper().getMonthDay((Date)o);
		} else {
			return null;
		}
	}

	@Override
	public long getIntervalMills() {
		return ONE_DAY_MILLS;
	}
}
