package com.solberix.base.api.widget.targets.table.function;

import com.fr.stable.AssistUtils;

/**
 * Aggregate calculation identified by a scope type and one of four operators. Equality and hashing
 * use both fields, so exactly the two matching settings make instances interchangeable. Visitors
 * reach it through the TotalFunction overload, and the factories supply all eight combinations.
 */
public class TotalFunction implements WidgetTableCalFunction {
	private Type type;
	private Operator operator;

	TotalFunction(Type type, Operator operator) {
		this.type = type;
		this.operator = operator;
	}

	public Type getType() {
		return type;
	}

	public Operator getOperator() {
		return operator;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TotalFunction && AssistUtils.equals(type, ((TotalFunction) o).type)
				   && AssistUtils.equals(operator, ((TotalFunction) o).operator);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(type, operator);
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
	 * Declared inside TotalFunction and unrelated to DateCompareFunction.Operator. Code that needs
	 * the aggregate operator must use this enum.
	 */
	public enum Operator {
		SUM, MAX, MIN, AVG
	}
}
