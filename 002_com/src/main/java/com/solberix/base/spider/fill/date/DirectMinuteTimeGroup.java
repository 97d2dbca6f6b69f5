/*
 * Only bounds 0 and 59 are given; the inherited format clamps to them.
 */
package com.solberix.base.spider.fill.date;

/**
 * 分钟，0到59
 */
public class DirectMinuteTimeGroup extends DirectIntTimeGroup{
	@Override
	protected int getMin() {
		return 0;
	}

	@Override
	protected int getMax() {
		return 59;
	}
}
