/*
 * Only the bounds are defined here; the clamping itself is done by the inherited format.
 */
package com.solberix.base.spider.fill.date;

/**
 * 小时，范围为0到23
 * 超出范围的值截断到0或23
 */
public class DirectHourTimeGroup extends DirectIntTimeGroup{
	@Override
	protected int getMin() {
		return 0;
	}

	@Override
	protected int getMax() {
		return 23;
	}
}
