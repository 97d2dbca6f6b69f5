/*
 * Immutable description of an accumulation calculation whose only setting is a scope type.
 * Equality and hashing use that type, so instances built with the same scope are interchangeable
 * as keys.
 */
package com.solberix.base.api.widget.targets.table.function;

import com.fr.stable.AssistUtils;

public class AccumulateFunction implements WidgetTableCalFunction {
	/**
	 * Set once by the package-private constructor. TableCalFunctions supplies ALL or GROUP.
	 */
	private Type type;

	AccumulateFunction(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	@Override
	public <T> T accept(WidgetTableCalFunctionVisitor<T> visitor) {
		return visitor.visit(this);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AccumulateFunction && AssistUtils.equals(type, ((AccumulateFunction) o).type);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(type);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
