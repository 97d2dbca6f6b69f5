package com.solberix.base.api.widget.targets.table.function;

import com.fr.stable.AssistUtils;

/**
 * Year-over-year comparison defined by an operator and a period. Both fields affect equality, so
 * the same operator with different periods, such as RATE with NONE versus RATE with MONTH, gives
 * unequal instances. The TableCalFunctions yoy factories build it.
 */
public class YOYFunction implements DateCompareFunction {
	private Operator operator;
	/**
	 * NONE marks the plain yoyValue and yoyRate variants. The other factories set YEAR, QUARTER,
	 * MONTH, WEEK or WEEKDAY.
	 */
	private Period period;

	YOYFunction(Operator operator, Period period) {
		this.operator = operator;
		this.period = period;
	}

	@Override
	public Operator getOperator() {
		return operator;
	}

	public Period getPeriod() {
		return period;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof YOYFunction && AssistUtils.equals(operator, ((YOYFunction) o).operator)
				   && AssistUtils.equals(period, ((YOYFunction) o).period);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(operator, period);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}

	@Override
	public <T> T accept(WidgetTableCalFunctionVisitor<T> visitor) {
		return visitor.visit(this);
	}
}
