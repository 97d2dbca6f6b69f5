/*
 * Shared interface for month-over-month, year-over-year and custom period comparisons. Each of
 * them exposes an operator.
 */
package com.solberix.base.api.widget.targets.table.function;

public interface DateCompareFunction extends WidgetTableCalFunction {
	/**
	 * YOYFunction uses NONE for its plain variants.
	 */
	enum Period {
		NONE, YEAR, QUARTER, MONTH, WEEK, WEEKDAY
	}

	enum Operator {
		D_VALUE, VALUE, RATE
	}

	Operator getOperator();
}
