/*
 * Maps a widget-side table calculation onto one server-side BITableCalFunction constant. translate
 * hands an anonymous visitor to the function's accept method, and the function's concrete type
 * picks the matching visit overload. Each overload reads at most two enum fields (period,
 * operator, type or sort) and switches on them to choose a constant. No state is kept between
 * calls. Any enum value not listed reaches a default branch that throws
 * UnsupportedOperationException, and a null enum makes the switch itself throw
 * NullPointerException.
 */
package com.solberix.base.utils;

import com.solberix.base.api.widget.targets.table.function.AccumulateFunction;
import com.solberix.base.api.widget.targets.table.function.CustomPeriodFunction;
import com.solberix.base.api.widget.targets.table.function.DateCompareFunction;
import com.solberix.base.api.widget.targets.table.function.DimensionPercentFunction;
import com.solberix.base.api.widget.targets.table.function.LastEndFunction;
import com.solberix.base.api.widget.targets.table.function.MOMFunction;
import com.solberix.base.api.widget.targets.table.function.RadioFunction;
import com.solberix.base.api.widget.targets.table.function.RankFunction;
import com.solberix.base.api.widget.targets.table.function.TotalFunction;
import com.solberix.base.api.widget.targets.table.function.WidgetTableCalFunction;
import com.solberix.base.api.widget.targets.table.function.WidgetTableCalFunctionVisitor;
import com.solberix.base.api.widget.targets.table.function.YOYFunction;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;

/**
 * Holds only the static translate method, so there is nothing to construct or share between
 * callers.
 */
public class TableCalFunctionTranslator {
    /**
     * widget 汇总计算 ==> 服务端 单元格计算
     */
    public static BITableCalFunction translate(WidgetTableCalFunction widgetFunction) {
        // A fresh stateless visitor is built on each call, and whatever the chosen visit overload
        // returns or throws passes straight back to the caller.
        return widgetFunction.accept(new WidgetTableCalFunctionVisitor<BITableCalFunction>() {
            @Override
            public BITableCalFunction visit(LastEndFunction function) {
                // The period is the only input, so WEEK, MONTH and YEAR each map to one "last end"
                // constant.
                LastEndFunction.Period period = function.getPeriod();
                switch (period) {
                    case WEEK:
                        return BITableCalFunction.LAST_WEEK_END;
                    case MONTH:
                        return BITableCalFunction.LAST_MONTH_END;
                    case YEAR:
                        return BITableCalFunction.LAST_YEAR_END;
                    default:
                        // Any other period ends here, including values added to the enum later, so
                        // a new period needs its own case.
                        throw new UnsupportedOperationException("Last end Function unsupported group " + period);
                }
            }

            @Override
            public BITableCalFunction visit(MOMFunction function) {
                // Only the operator is read and the period is ignored, which gives three outcomes,
                // unlike the YOY visitor below that also branches on period.
                DateCompareFunction.Operator operator = function.getOperator();
                switch (operator) {
                    case VALUE:
                        return BITableCalFunction.MOM_VALUE;
                    case RATE:
                        return BITableCalFunction.MOM_RATE;
                    case D_VALUE:
                        return BITableCalFunction.MOM_D_VALUE;
                    default:
                        throw new UnsupportedOperationException("MOMFunction unsupported operator " + operator);
                }
            }

            @Override
            public BITableCalFunction visit(RadioFunction function) {
                // ALL selects a percentage of the whole table and GROUP a percentage within the
                // group, so type is the only deciding field.
                WidgetTableCalFunction.Type type = function.getType();
                switch (type) {
                    case ALL:
                        return BITableCalFunction.CURRENT_TARGET_PERCENT;
                    case GROUP:
                        return BITableCalFunction.GROUP_CURRENT_TARGET_PERCENT;
                    default:
                        throw new UnsupportedOperationException("MOMFunction unsupported type " + type);
                }
            }

            @Override
            public BITableCalFunction visit(RankFunction function) {
                // Type is the outer switch and sort the inner one, giving four constants; for
                // example GROUP with DESC returns GROUP_RANK_DESC.
                RankFunction.Sort sort = function.getSort();
                WidgetTableCalFunction.Type type = function.getType();
                switch (type) {
                    case ALL:
                        switch (sort) {
                            case ASC:
                                return BITableCalFunction.RANK_ASC;
                            case DESC:
                                return BITableCalFunction.RANK_DESC;
                            default:
                                // An inner default throws right away, so an unknown sort never
                                // falls through to the GROUP case.
                                throw new UnsupportedOperationException("RankFunction unsupported sort " + sort);
                        }
                    case GROUP:
                        switch (sort) {
                            case ASC:
                                return BITableCalFunction.GROUP_RANK_ASC;
                            case DESC:
                                return BITableCalFunction.GROUP_RANK_DESC;
                            default:
                                throw new UnsupportedOperationException("RankFunction unsupported sort " + sort);
                        }
                    default:
                        throw new UnsupportedOperationException("RankFunction unsupported type " + type);
                }
            }

            @Override
            public BITableCalFunction visit(TotalFunction function) {
                // Two types times four operators give eight constants; for example ALL with AVG
                // returns ALL_AVG, and GROUP with MIN returns GROUP_MIN.
                TotalFunction.Operator operator = function.getOperator();
                WidgetTableCalFunction.Type type = function.getType();
                switch (type) {
                    case ALL:
                        switch (operator) {
                            case SUM:
                                return BITableCalFunction.ALL_SUM;
                            case AVG:
                                return BITableCalFunction.ALL_AVG;
                            case MAX:
                                return BITableCalFunction.ALL_MAX;
                            case MIN:
                                return BITableCalFunction.ALL_MIN;
                            default:
                                throw new UnsupportedOperationException("TotalFunction unsupported operator " + operator);
                        }
                    case GROUP:
                        switch (operator) {
                            case SUM:
                                return BITableCalFunction.GROUP_SUM;
                            case AVG:
                                return BITableCalFunction.GROUP_AVG;
                            case MAX:
                                return BITableCalFunction.GROUP_MAX;
                            case MIN:
                                return BITableCalFunction.GROUP_MIN;
                            default:
                                throw new UnsupportedOperationException("TotalFunction unsupported operator " + operator);
                        }
                    default:
                        throw new UnsupportedOperationException("TotalFunction unsupported type " + type);
                }
            }

            @Override
            public BITableCalFunction visit(AccumulateFunction function) {
                // Accumulation only branches on scope: ALL returns TOTAL and GROUP returns
                // GROUP_TOTAL.
                WidgetTableCalFunction.Type type = function.getType();
                switch (type) {
                    case ALL:
                        return BITableCalFunction.TOTAL;
                    case GROUP:
                        return BITableCalFunction.GROUP_TOTAL;
                    default:
                        throw new UnsupportedOperationException("AccumulateFunction unsupported type " + type);
                }
            }

            @Override
            public BITableCalFunction visit(YOYFunction function) {
                // Operator is the outer switch and period the inner one, so three operators times
                // five periods give fifteen constants. For example, RATE with QUARTER returns
                // YOY_QUARTER_RATE.
                DateCompareFunction.Operator operator = function.getOperator();
                // This is DateCompareFunction.Period, a different enum from
                // LastEndFunction.Period, and it adds QUARTER and WEEKDAY.
                DateCompareFunction.Period period = function.getPeriod();
                switch (operator) {
                    case VALUE:
                        switch (period) {
                            case YEAR:
                                return BITableCalFunction.YOY_YEAR_VALUE;
                            case MONTH:
                                return BITableCalFunction.YOY_MONTH_VALUE;
                            case WEEKDAY:
                                return BITableCalFunction.YOY_WEEKDAY_VALUE;
                            case QUARTER:
                                return BITableCalFunction.YOY_QUARTER_VALUE;
                            case WEEK:
                                return BITableCalFunction.YOY_WEEK_VALUE;
                            default:
                                throw new UnsupportedOperationException("YOYFunction unsupported period " + period);
                        }
                    case RATE:
                        switch (period) {
                            case YEAR:
                                return BITableCalFunction.YOY_YEAR_RATE;
                            case MONTH:
                                return BITableCalFunction.YOY_MONTH_RATE;
                            case WEEKDAY:
                                return BITableCalFunction.YOY_WEEKDAY_RATE;
                            case QUARTER:
                                return BITableCalFunction.YOY_QUARTER_RATE;
                            case WEEK:
                                return BITableCalFunction.YOY_WEEK_RATE;
                            default:
                                throw new UnsupportedOperationException("YOYFunction unsupported period " + period);
                        }
                    case D_VALUE:
                        switch (period) {
                            case YEAR:
                                return BITableCalFunction.YOY_YEAR_D_VALUE;
                            case MONTH:
                                return BITableCalFunction.YOY_MONTH_D_VALUE;
                            case WEEKDAY:
                                return BITableCalFunction.YOY_WEEKDAY_D_VALUE;
                            case QUARTER:
                                return BITableCalFunction.YOY_QUARTER_D_VALUE;
                            case WEEK:
                                return BITableCalFunction.YOY_WEEK_D_VALUE;
                            default:
                                throw new UnsupportedOperationException("YOYFunction unsupported period " + period);
                        }
                    default:
                        throw new UnsupportedOperationException("YOYFunction unsupported operator " + operator);
                }
            }

            @Override
            public BITableCalFunction visit(DimensionPercentFunction function) {
                // Every field of the function is ignored, and the same constant is returned every
                // time.
                return BITableCalFunction.CURRENT_DIMENSION_PERCENT;
            }

            @Override
            public BITableCalFunction visit(CustomPeriodFunction function) {
                // No server constant exists for a custom period, so this branch always throws, and
                // callers must keep such functions out or handle the exception.
                throw new UnsupportedOperationException("TargetParser unsupported CustomPeriodFunction !");
            }
        });
    }
}
