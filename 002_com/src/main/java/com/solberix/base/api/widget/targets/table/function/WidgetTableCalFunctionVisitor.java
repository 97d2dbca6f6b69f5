package com.solberix.base.api.widget.targets.table.function;

/**
 * Double-dispatch target: each function's accept calls the overload for its own class. Adding a
 * function class requires a new overload here and in every implementation.
 */
public interface WidgetTableCalFunctionVisitor<T> {
	T visit(LastEndFunction totalFunction);

	T visit(MOMFunction totalFunction);

	T visit(RadioFunction totalFunction);

	T visit(RankFunction totalFunction);

	T visit(TotalFunction totalFunction);

	T visit(AccumulateFunction totalFunction);

	T visit(YOYFunction totalFunction);

	T visit(DimensionPercentFunction totalFunction);

	T visit(CustomPeriodFunction totalFunction);
}
