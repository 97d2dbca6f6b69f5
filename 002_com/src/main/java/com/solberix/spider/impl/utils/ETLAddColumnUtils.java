/*
 * Converts between rank and order directions, maps basic aggregate functions to sum types, and
 * evaluates constant expression columns. isSimpleNumberConstantExpression first checks that the
 * column info is non-null with an empty key map. It then tries calculateConstantExpression for the
 * requested type and reports any throwable as false. calculateConstantExpression builds a
 * calculator from the formula and dispatches on the type through a visitor, so only numeric types
 * produce a value.
 */
package com.solberix.spider.impl.utils;

import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.impl.operator.addcolumn.ExpressionColumnInfo;
import com.solberix.spider.etl.meta.analysisfunction.RankType;
import com.solberix.spider.etl.meta.analysisfunction.SumType;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CollectionUtils;

public class ETLAddColumnUtils {

    /**
     * ASC and DESC map to their counterparts; any other rank type falls back to ascending order.
     */
    public static OrderType getOrderType(RankType rankType) {
        switch (rankType) {
            case ASC:
                return OrderType.ASC;
            case DESC:
                return OrderType.DESC;
            default:
                return OrderType.ASC;
        }
    }

    /**
     * Mirror of getOrderType: any order type other than ASC or DESC falls back to RankType.ASC.
     */
    public static RankType getRankType(OrderType orderType) {
        switch (orderType) {
            case ASC:
                return RankType.ASC;
            case DESC:
                return RankType.DESC;
            default:
                return RankType.ASC;
        }
    }

    /**
     * Only SUM, AVG, MAX and MIN have a sum type; any other function throws DSUnsupportedException
     * naming it.
     */
    public static SumType getSumType(BasicAggregateFunction function) {
        switch (function) {
            //汇总公式
            case SUM:
                return SumType.SUM;
            case AVG:
                return SumType.AVG;
            case MAX:
                return SumType.MAX;
            case MIN:
                return SumType.MIN;
            default:
                throw new DSUnsupportedException("unsupported function" + function);
        }
    }

    /**
     * The result comes from a trial evaluation, so unsupported types, a null type or a formula
     * that fails to evaluate all return false instead of throwing.
     */
    public static boolean isSimpleNumberConstantExpression(ExpressionColumnInfo expressionColumnInfo, Type type) {
        try {
            if (!isConstantExpression(expressionColumnInfo)) {
                return false;
            }
            calculateConstantExpression(expressionColumnInfo, type);
            return true;
        } catch (Throwable ignore) {
            return false;
        }
    }

    private static boolean isConstantExpression(ExpressionColumnInfo expressionColumnInfo) {
        // An expression counts as constant only when the info is non-null and its key map is
        // empty.
        return expressionColumnInfo != null && CollectionUtils.isEmptyMap(expressionColumnInfo.getKeyMap());
    }

    /**
     * Callers must pass non-null info, since the formula is read before any check; for an int type
     * the formula is evaluated with the int result translator and converted with CastUtils.toInt.
     */
    public static Object calculateConstantExpression(ExpressionColumnInfo expressionColumnInfo, Type type) {
        // The calculator is built once, before dispatch, and shared by every numeric branch of the
        // visitor.
        ExpressionCalculator calculator = Expressions.calculator(expressionColumnInfo.getFormula());
        return type.accept(new TypeVisitor<Object>() {
            @Override
            public Object visitBool() {
                // Boolean, string, date, time and timestamp types are not evaluated here and all
                // throw DSUnsupportedException.
                throw new DSUnsupportedException();
            }

            @Override
            public Object visitInt() {
                return CastUtils.toInt(calculator.eval(ResultTypes.translator(type)));
            }

            @Override
            public Object visitFloat() {
                return CastUtils.toFloat(calculator.eval(ResultTypes.translator(type)));
            }

            @Override
            public Object visitLong() {
                return CastUtils.toLong(calculator.eval(ResultTypes.translator(type)));
            }

            @Override
            public Object visitDouble() {
                return CastUtils.toDouble(calculator.eval(ResultTypes.translator(type)));
            }

            @Override
            public Object visitString() {
                throw new DSUnsupportedException();
            }

            @Override
            public Object visitDate() {
                throw new DSUnsupportedException();
            }

            @Override
            public Object visitTime() {
                throw new DSUnsupportedException();
            }

            @Override
            public Object visitTimestamp() {
                throw new DSUnsupportedException();
            }
        });
    }

}
