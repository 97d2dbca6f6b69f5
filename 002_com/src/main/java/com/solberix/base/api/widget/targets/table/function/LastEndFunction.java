package com.solberix.base.api.widget.targets.table.function;

import com.fr.stable.AssistUtils;

/**
 * Calculation parameterised only by a period granularity. Equality and hashing use that period. It
 * is built by the lastYearEnd, lastMonthEnd and lastWeekEnd factories.
 */
public class LastEndFunction implements WidgetTableCalFunction {
	private Period period;

	LastEndFunction(Period period) {
		this.period = period;
	}

	public Period getPeriod() {
		return period;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LastEndFunction && AssistUtils.equals(period, ((LastEndFunction) o).period);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(period);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}

	@Override
	public <T> T accept(WidgetTableCalFunctionVisitor<T> visitor) {
		return visitor.visit(this);
	}

	/**
	 * Declared separately from DateCompareFunction.Period, and this class does not implement that
	 * interface. It has only YEAR, MONTH and WEEK, with no QUARTER, WEEKDAY or NONE.
	 */
	public enum Period {
		YEAR, MONTH, WEEK
	}
}
