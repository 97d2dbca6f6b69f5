/*
 * Walks a projection tree and collects its leaf projections, meaning fields and constants, into a
 * flat list without duplicates. Aggregate and formula projections recurse into every parameter.
 * Disaggregate basic functions and case-when descend only into the single projection from
 * getProjection. JoinSelfCircleExpandStrategy uses the result to tell whether a condition refers
 * to exactly one field.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class ExpandBasicProjectionVisitor implements ProjectionVisitor<List<Projection>> {
    @Override
    public List<Projection> visit(AggregateBasicFunctionProjection projection) {
        return dealWithProjections(projection.getParas());
    }

    @Override
    public List<Projection> visit(AggregateFormulaProjection projection) {
        return dealWithProjections(projection.getParas().values());
    }

    /**
     * Only the projection returned by getProjection is visited, so no other part of this function
     * contributes leaves.
     */
    @Override
    public List<Projection> visit(DisaggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public List<Projection> visit(DisaggregateFormulaProjection projection) {
        return dealWithProjections(projection.getParas().values());
    }

    /**
     * Field and constant projections end the recursion with a one-element list.
     */
    @Override
    public List<Projection> visit(FieldProjection projection) {
        return CollectionUtils.list(projection);
    }

    @Override
    public List<Projection> visit(ConstantProjection projection) {
        return CollectionUtils.list(projection);
    }

    /**
     * As with disaggregate functions, only getProjection is followed for case-when.
     */
    @Override
    public List<Projection> visit(CaseWhenProjection projection) {
        return projection.getProjection().accept(this);
    }

    /**
     * Leaf lists from each child are concatenated in order and deduplicated with equals, keeping
     * first occurrences. For example, a formula whose two parameters are both field a yields [a]
     * once.
     */
    private List<Projection> dealWithProjections(Collection<? extends Projection> projections) {
        return projections.stream()
                .map(subProjection -> subProjection.accept(this))
                .flatMap(Collection::stream)
                .distinct()
                .collect(Collectors.toList());
    }
}
