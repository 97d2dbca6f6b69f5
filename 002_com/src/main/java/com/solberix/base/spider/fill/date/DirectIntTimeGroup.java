/*
 * Handles groups whose values are plain integers. format clamps a Number into the subclass's
 * getMin to getMax range. diff subtracts two clamped values, and getNext adds the gap without
 * clamping.
 */
package com.solberix.base.spider.fill.date;

import com.solberix.exception.UnsupportedEngineException;

public abstract class DirectIntTimeGroup implements DirectTimeGroup {

	protected abstract int getMin();

	protected abstract int getMax();

	@Override
	public long diff(Object start, Object end) {

		// Nulls are handled before format, which would otherwise turn null into 0: a null start
		// gives Integer.MIN_VALUE and a null end gives Integer.MAX_VALUE.
		if (start == null) {
			return end == null ? 0 : Integer.MIN_VALUE;
		}
		if (end == null) {
			return Integer.MAX_VALUE;
		}
		// In the hour group, diff(30, 5) clamps 30 to 23 and returns 18.
		return (Integer) format(start) - (Integer) format(end);
	}

	@Override
	public Integer getNext(Object o, int gap) {
		return (Integer) o + gap;
	}

	@Override
	public Object format(Object o) {

		if (o == null) {
			return 0;
		}
		if (!(o instanceof Number)) {
			throw new UnsupportedEngineException();
		}
		int date = ((Number) o).intValue();
		if (date > getMax()) {
			return getMax();
		} else if (date < getMin()) {
			return getMin();
		}
		return date;
	}
}
