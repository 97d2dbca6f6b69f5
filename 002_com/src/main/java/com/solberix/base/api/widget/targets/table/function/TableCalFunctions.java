/*
 * Static factories for every table calculation function. Each function class has a package-private
 * constructor, so code outside this package creates instances through these methods. Each factory
 * fixes its constructor arguments, such as operator, period, scope type or sort order. It returns
 * a new instance typed as WidgetTableCalFunction, and callers act on the concrete kind by passing
 * a visitor to accept. Since the function classes compare by field, two calls to the same factory
 * return equal objects.
 */
package com.solberix.base.api.widget.targets.table.function;

public class TableCalFunctions {
	/**
	 * Month-over-month factories vary only by operator because MOMFunction holds no period.
	 */
	public static WidgetTableCalFunction momValue() {
		return new MOMFunction(DateCompareFunction.Operator.VALUE);
	}

	public static WidgetTableCalFunction momDValue() {
		return new MOMFunction(DateCompareFunction.Operator.D_VALUE);
	}

	public static WidgetTableCalFunction momRate() {
		return new MOMFunction(DateCompareFunction.Operator.RATE);
	}

	/**
	 * The plain year-over-year factories use Period.NONE. As a result, yoyValue() and
	 * yoyYearValue() return unequal objects, since their periods are NONE and YEAR.
	 */
	public static WidgetTableCalFunction yoyValue() {
		return new YOYFunction(DateCompareFunction.Operator.VALUE, DateCompareFunction.Period.NONE);
	}

	public static WidgetTableCalFunction yoyRate() {
		return new YOYFunction(DateCompareFunction.Operator.RATE, DateCompareFunction.Period.NONE);
	}

	/**
	 * Rate factories pair RATE with each explicit period from YEAR through WEEKDAY. The VALUE and
	 * D_VALUE groups that follow cover the same five periods.
	 */
	public static WidgetTableCalFunction yoyYearRate() {
		return new YOYFunction(DateCompareFunction.Operator.RATE, DateCompareFunction.Period.YEAR);
	}

	public static WidgetTableCalFunction yoyMonthRate() {
		return new YOYFunction(DateCompareFunction.Operator.RATE, DateCompareFunction.Period.MONTH);
	}

	public static WidgetTableCalFunction yoyQuarterRate() {
		return new YOYFunction(DateCompareFunction.Operator.RATE, DateCompareFunction.Period.QUARTER);
	}

	public static WidgetTableCalFunction yoyWeekRate() {
		return new YOYFunction(DateCompareFunction.Operator.RATE, DateCompareFunction.Period.WEEK);
	}

	public static WidgetTableCalFunction yoyWeekdayRate() {
		return new YOYFunction(DateCompareFunction.Operator.RATE, DateCompareFunction.Period.WEEKDAY);
	}

	public static WidgetTableCalFunction yoyYearValue() {
		return new YOYFunction(DateCompareFunction.Operator.VALUE, DateCompareFunction.Period.YEAR);
	}

	public static WidgetTableCalFunction yoyMonthValue() {
		return new YOYFunction(DateCompareFunction.Operator.VALUE, DateCompareFunction.Period.MONTH);
	}

	public static WidgetTableCalFunction yoyQuarterValue() {
		return new YOYFunction(DateCompareFunction.Operator.VALUE, DateCompareFunction.Period.QUARTER);
	}

	public static WidgetTableCalFunction yoyWeekValue() {
		return new YOYFunction(DateCompareFunction.Operator.VALUE, DateCompareFunction.Period.WEEK);
	}

	public static WidgetTableCalFunction yoyWeekdayValue() {
		return new YOYFunction(DateCompareFunction.Operator.VALUE, DateCompareFunction.Period.WEEKDAY);
	}

	/**
	 * D_VALUE appears here only with explicit periods. Month-over-month has its own D_VALUE
	 * factory above.
	 */
	public static WidgetTableCalFunction yoyYearDValue() {
		return new YOYFunction(DateCompareFunction.Operator.D_VALUE, DateCompareFunction.Period.YEAR);
	}

	public static WidgetTableCalFunction yoyMonthDValue() {
		return new YOYFunction(DateCompareFunction.Operator.D_VALUE, DateCompareFunction.Period.MONTH);
	}

	public static WidgetTableCalFunction yoyQuarterDValue() {
		return new YOYFunction(DateCompareFunction.Operator.D_VALUE, DateCompareFunction.Period.QUARTER);
	}

	public static WidgetTableCalFunction yoyWeekDValue() {
		return new YOYFunction(DateCompareFunction.Operator.D_VALUE, DateCompareFunction.Period.WEEK);
	}

	public static WidgetTableCalFunction yoyWeekdayDValue() {
		return new YOYFunction(DateCompareFunction.Operator.D_VALUE, DateCompareFunction.Period.WEEKDAY);
	}


	/**
	 * TotalFunction factories cover ALL and GROUP, each combined with SUM, MAX, MIN and AVG, for
	 * eight pairs with one method per pair.
	 */
	public static WidgetTableCalFunction allSum() {
		return new TotalFunction(WidgetTableCalFunction.Type.ALL, TotalFunction.Operator.SUM);
	}

	public static WidgetTableCalFunction allMax() {
		return new TotalFunction(WidgetTableCalFunction.Type.ALL, TotalFunction.Operator.MAX);
	}

	public static WidgetTableCalFunction allMin() {
		return new TotalFunction(WidgetTableCalFunction.Type.ALL, TotalFunction.Operator.MIN);
	}

	public static WidgetTableCalFunction allAvg() {
		return new TotalFunction(WidgetTableCalFunction.Type.ALL, TotalFunction.Operator.AVG);
	}

	public static WidgetTableCalFunction groupSum() {
		return new TotalFunction(WidgetTableCalFunction.Type.GROUP, TotalFunction.Operator.SUM);
	}

	public static WidgetTableCalFunction groupMax() {
		return new TotalFunction(WidgetTableCalFunction.Type.GROUP, TotalFunction.Operator.MAX);
	}

	public static WidgetTableCalFunction groupMin() {
		return new TotalFunction(WidgetTableCalFunction.Type.GROUP, TotalFunction.Operator.MIN);
	}

	public static WidgetTableCalFunction groupAvg() {
		return new TotalFunction(WidgetTableCalFunction.Type.GROUP, TotalFunction.Operator.AVG);
	}

	/**
	 * Accumulation takes only a scope: ALL here and GROUP in groupAccumulate.
	 */
	public static WidgetTableCalFunction accumulate() {
		return new AccumulateFunction(WidgetTableCalFunction.Type.ALL);
	}

	public static WidgetTableCalFunction groupAccumulate() {
		return new AccumulateFunction(WidgetTableCalFunction.Type.GROUP);
	}

	/**
	 * Each rank factory fixes both scope and order. For example, groupRankDesc builds a
	 * RankFunction with GROUP and DESC.
	 */
	public static WidgetTableCalFunction rankAsc() {
		return new RankFunction(WidgetTableCalFunction.Type.ALL, RankFunction.Sort.ASC);
	}

	public static WidgetTableCalFunction rankDesc() {
		return new RankFunction(WidgetTableCalFunction.Type.ALL, RankFunction.Sort.DESC);
	}

	public static WidgetTableCalFunction groupRankAsc() {
		return new RankFunction(WidgetTableCalFunction.Type.GROUP, RankFunction.Sort.ASC);
	}

	public static WidgetTableCalFunction groupRankDesc() {
		return new RankFunction(WidgetTableCalFunction.Type.GROUP, RankFunction.Sort.DESC);
	}

	/**
	 * Both percentage factories build a RadioFunction and differ only in scope.
	 */
	public static WidgetTableCalFunction groupCurrentTargetPercent() {
		return new RadioFunction(WidgetTableCalFunction.Type.GROUP);
	}

	public static WidgetTableCalFunction currentTargetPercent() {
		return new RadioFunction(WidgetTableCalFunction.Type.ALL);
	}

	/**
	 * The result has no fields, so it equals the result of any other call.
	 */
	public static WidgetTableCalFunction currentDimensionPercent() {
		return new DimensionPercentFunction();
	}

	/**
	 * These factories use LastEndFunction's own Period, not DateCompareFunction.Period.
	 */
	public static WidgetTableCalFunction lastYearEnd() {
		return new LastEndFunction(LastEndFunction.Period.YEAR);
	}

	public static WidgetTableCalFunction lastMonthEnd() {
		return new LastEndFunction(LastEndFunction.Period.MONTH);
	}

	public static WidgetTableCalFunction lastWeekEnd() {
		return new LastEndFunction(LastEndFunction.Period.WEEK);
	}

	/**
	 * This is the only factory with parameters. The setting and operator are stored unchanged,
	 * without checks, and they determine equality.
	 */
	public static WidgetTableCalFunction customPeriodFunction(CustomDateFunctionSetting setting, DateCompareFunction.Operator operator) {
		return new CustomPeriodFunction(setting, operator);
	}
}
