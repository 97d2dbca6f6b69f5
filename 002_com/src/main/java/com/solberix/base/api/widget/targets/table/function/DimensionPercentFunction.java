package com.solberix.base.api.widget.targets.table.function;

import com.fr.stable.AssistUtils;

/**
 * Calculation with no configuration: every instance equals every other. Visitors handle it through
 * the DimensionPercentFunction overload.
 */
public class DimensionPercentFunction implements WidgetTableCalFunction {


	DimensionPercentFunction() {
	}

	@Override
	public <T> T accept(WidgetTableCalFunctionVisitor<T> visitor) {
		return visitor.visit(this);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DimensionPercentFunction;
	}

	@Override
	public int hashCode() {
		// Hashes the class constant, so all instances share one hash, which agrees with equals.
		return AssistUtils.hashCode(DimensionPercentFunction.class);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
