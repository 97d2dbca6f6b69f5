/*
 * Years are not clamped: format returns its input unchanged, while diff and getNext still treat
 * the values as Integers.
 */
package com.solberix.base.spider.fill.date;

public class DirectYearTimeGroup extends DirectIntTimeGroup {

	@Override
	protected int getMin() {
		return Integer.MIN_VALUE;
	}

	@Override
	protected int getMax() {
		return Integer.MAX_VALUE;
	}


	@Override
	public Object format(Object o){
		return o;
	}
}
