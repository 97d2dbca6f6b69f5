package com.solberix.base.api.widget.targets.table.function;

import com.fr.stable.AssistUtils;

/**
 * Month-over-month comparison whose only setting is its operator. Unlike YOYFunction it holds no
 * period. Two instances are equal exactly when their operators match.
 */
public class MOMFunction implements DateCompareFunction {
	private Operator operator;

	/**
	 * Package-private, so instances come from momValue, momDValue and momRate.
	 */
	MOMFunction(Operator operator) {
		this.operator = operator;
	}

	@Override
	public Operator getOperator() {
		return operator;
	}

	@Override
	public <T> T accept(WidgetTableCalFunctionVisitor<T> visitor) {
		return visitor.visit(this);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MOMFunction && AssistUtils.equals(operator, ((MOMFunction) o).operator);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(operator);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
