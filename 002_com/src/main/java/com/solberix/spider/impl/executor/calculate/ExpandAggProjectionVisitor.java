/*
 * Flattens an aggregate projection into the leaf projections it draws on. Basic aggregate
 * functions and constants return themselves as one-item lists, while a formula is replaced by the
 * leaves of its parameters.
 */
package com.solberix.spider.impl.executor.calculate;

import com.solberix.api.criterion.projection.AggregateProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 扩展聚合公式列,只取其引用的列,以便二次计算
 */
public class ExpandAggProjectionVisitor implements AggregateProjectionVisitor<List<Projection>> {
    @Override
    public List<Projection> visit(AggregateBasicFunctionProjection projection) {
        return CollectionUtils.list(projection);
    }

    @Override
    public List<Projection> visit(AggregateFormulaProjection projection) {
        return dealWithProjections(projection.getParas().values());
    }

    @Override
    public List<Projection> visit(ConstantProjection projection) {
        return CollectionUtils.list(projection);
    }

    private List<Projection> dealWithProjections(Collection<? extends Projection> projections) {
        // Recurses through each parameter, so nested formulas flatten fully, and distinct drops
        // repeats by equals, e.g. a formula using the same sum twice yields that sum once.
        return projections.stream().map(subProjection -> subProjection.accept(this)).flatMap(Collection::stream).distinct().collect(Collectors.toList());
    }

}
