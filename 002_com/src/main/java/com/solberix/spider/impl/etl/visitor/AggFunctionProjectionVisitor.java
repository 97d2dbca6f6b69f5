/*
 * Finds a plain aggregate function projection at the node it is applied to. Only a basic aggregate
 * function projection gives a result, which is the node itself. Every other projection kind gives
 * null, so callers can test the result for null to see whether the node is a plain aggregate. The
 * visitor never looks inside child projections, so a formula or case-when built around an
 * aggregate still gives null.
 */
package com.solberix.spider.impl.etl.visitor;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateFunctionProjection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

/**
 * @description 找到AggregateFunctionProjection，递归结束
 */
public class AggFunctionProjectionVisitor implements ProjectionVisitor<AggregateFunctionProjection> {
    /**
     * The only match. The node is returned unchanged, seen through the AggregateFunctionProjection
     * interface.
     */
    @Override
    public AggregateFunctionProjection visit(AggregateBasicFunctionProjection aggregateBasicProjection) {
        return aggregateBasicProjection;
    }

    /**
     * A formula is not unwrapped even when it is built from aggregates. Null here means that this
     * node itself is not a plain aggregate function.
     */
    @Override
    public AggregateFunctionProjection visit(AggregateFormulaProjection aggregateFormulaProjection) {
        return null;
    }

    @Override
    public AggregateFunctionProjection visit(DisaggregateBasicFunctionProjection disaggregateBasicProjection) {
        return null;
    }

    @Override
    public AggregateFunctionProjection visit(DisaggregateFormulaProjection disaggregateFormulaProjection) {
        return null;
    }

    /**
     * Fields, constants and non-aggregate functions all end the search with null.
     */
    @Override
    public AggregateFunctionProjection visit(FieldProjection fieldProjection) {
        return null;
    }

    @Override
    public AggregateFunctionProjection visit(ConstantProjection pr) {
        return null;
    }

    /**
     * Case-when nodes also give null, whatever projections they wrap.
     */
    @Override
    public AggregateFunctionProjection visit(CaseWhenProjection caseWhenProjection) {
        return null;
    }
}
