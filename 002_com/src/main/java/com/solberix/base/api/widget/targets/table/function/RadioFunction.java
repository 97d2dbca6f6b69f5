package com.solberix.base.api.widget.targets.table.function;

import com.fr.stable.AssistUtils;

/**
 * Percentage calculation whose only setting is a scope type. The factories currentTargetPercent
 * and groupCurrentTargetPercent build it with ALL and GROUP.
 */
public class RadioFunction implements WidgetTableCalFunction {
	private Type type;

	RadioFunction(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		// Equality compares the type alone, so two instances with the same scope are equal.
		return o instanceof RadioFunction && AssistUtils.equals(type, ((RadioFunction) o).type);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(type);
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
