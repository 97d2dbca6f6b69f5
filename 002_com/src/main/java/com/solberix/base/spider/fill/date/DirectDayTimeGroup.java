/*
 * Supplies only the bounds; the inherited format clamps inputs, so 40 becomes 31.
 */
package com.solberix.base.spider.fill.date;

/**
 * 日；1到31
 */
public class DirectDayTimeGroup extends DirectIntTimeGroup{

	@Override
	protected int getMin() {
		return 1;
	}

	@Override
	protected int getMax() {
		return 31;
	}
}
