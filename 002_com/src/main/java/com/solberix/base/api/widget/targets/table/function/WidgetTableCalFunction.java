/*
 * Root type for table calculations. Every kind is handled by passing a visitor to accept.
 */
package com.solberix.base.api.widget.targets.table.function;

public interface WidgetTableCalFunction {
	<T> T accept(WidgetTableCalFunctionVisitor<T> visitor);

	enum Type {
		GROUP, ALL
	}
}
