/*
 * Same bounds as the minute group; clamping comes from the inherited format.
 */
package com.solberix.base.spider.fill.date;

/**
 * 秒(0到59)
 */
public class DirectSecondTimeGroup extends DirectIntTimeGroup{
	@Override
	protected int getMin() {
		return 0;
	}

	@Override
	protected int getMax() {
		return 59;
	}
}
