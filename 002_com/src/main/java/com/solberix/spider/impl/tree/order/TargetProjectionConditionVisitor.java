/*
 * Walks a projection tree and gathers the conditions attached to its aggregate parts. A basic
 * aggregate returns its own condition. A formula aggregate returns the conditions of all its
 * parameter projections, flattened into one list. A case-when projection passes the visit to the
 * projection it wraps. Plain field, constant and other disaggregate projections carry no
 * conditions and return an empty list.
 */
package com.solberix.spider.impl.tree.order;

import com.solberix.api.criterion.condition.Condition;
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
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class TargetProjectionConditionVisitor implements ProjectionVisitor<List<Condition>> {
    @Override
    public List<Condition> visit(AggregateBasicFunctionProjection projection) {
        // The aggregate's single condition is wrapped as a list, so results from parameters can be
        // merged uniformly.
        return CollectionUtils.list(projection.getCondition());
    }

    @Override
    public List<Condition> visit(AggregateFormulaProjection projection) {
        // Visits each parameter projection recursively and concatenates the results. Duplicate
        // conditions are kept, and a formula with no parameters yields an empty list.
        return projection.getParas().values().stream()
                .map(subProjection -> subProjection.accept(this))
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    @Override
    public List<Condition> visit(DisaggregateBasicFunctionProjection projection) {
        return Collections.emptyList();
    }

    @Override
    public List<Condition> visit(DisaggregateFormulaProjection projection) {
        return Collections.emptyList();
    }

    @Override
    public List<Condition> visit(FieldProjection projection) {
        return Collections.emptyList();
    }

    @Override
    public List<Condition> visit(ConstantProjection projection) {
        return Collections.emptyList();
    }

    @Override
    public List<Condition> visit(CaseWhenProjection projection) {
        // Only the wrapped projection is visited, so any conditions inside the case-when branches
        // themselves are not collected.
        return projection.getProjection().accept(this);
    }
}
