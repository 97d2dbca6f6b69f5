/*
 * Only supplies bounds 1 and 7; format clamps, so 9 becomes 7.
 */
package com.solberix.base.spider.fill.date;

/**
 * 周内标记,范围在1到7
 */
public class DirectWeekDayTimeGroup extends DirectIntTimeGroup{

	@Override
	protected int getMin() {
		return 1;
	}

	@Override
	protected int getMax() {
		return 7;
	}
}
