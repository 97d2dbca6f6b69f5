/*
 * Collects the field projections reachable from a condition, with one stateless object serving
 * three visitor interfaces. A combined condition is searched only when it is an AND. A field
 * condition is reduced to its projection, and a disaggregate formula is searched through its
 * parameters. Every other condition or projection kind yields an empty list. Lists from sibling
 * branches are joined with CollectionUtils.merge, so the result holds only fields found along AND
 * and formula paths.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.condition.SubQueryCondition;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;
import com.solberix.utils.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class FindFieldReferenceVisitor implements ConditionVisitor<List<FieldProjection>>, SingleConditionVisitor<List<FieldProjection>>, ExtendProjectionVisitor<List<FieldProjection>> {

    @Override
    public List<FieldProjection> visit(CombinedCondition condition) {
        // An OR contributes nothing, not even its branches' fields: a=1 AND b=2 gives a and b, a=1
        // OR b=2 gives an empty list, and c=3 AND (a=1 OR b=2) gives only c.
        if (condition.isAnd()) {
            // reduce has no identity, so an AND with no sub-conditions yields an empty Optional
            // and falls back to an empty list.
            return condition.getConditions().stream().map(subCondition -> subCondition.accept(this)).reduce(CollectionUtils::merge).orElseGet(Collections::emptyList);
        } else {
            return wrapWithEmpty();
        }
    }

    @Override
    public List<FieldProjection> visit(SingleCondition condition) {
        // The cast picks the SingleConditionVisitor overload of accept, so dispatch continues to
        // the concrete field or sub-query visit instead of returning here.
        return condition.accept((SingleConditionVisitor<List<FieldProjection>>) this);
    }

    @Override
    public List<FieldProjection> visit(FieldCondition condition) {
        // Only the condition's projection is searched; any compared values play no part.
        return condition.getProjection().accept(this);
    }

    @Override
    public List<FieldProjection> visit(SubQueryCondition condition) {
        // Fields used inside a sub-query are not reported.
        return wrapWithEmpty();
    }

    @Override
    public List<FieldProjection> visit(WindowProjection projection) {
        return wrapWithEmpty();
    }

    @Override
    public List<FieldProjection> visit(DateFunctionProjection projection) {
        return wrapWithEmpty();
    }

    @Override
    public List<FieldProjection> visit(AggregateBasicFunctionProjection projection) {
        return wrapWithEmpty();
    }

    @Override
    public List<FieldProjection> visit(AggregateFormulaProjection projection) {
        return wrapWithEmpty();
    }

    @Override
    public List<FieldProjection> visit(DisaggregateBasicFunctionProjection projection) {
        return wrapWithEmpty();
    }

    @Override
    public List<FieldProjection> visit(DisaggregateFormulaProjection projection) {
        // Each formula parameter is searched recursively and the lists merged; nested formulas
        // keep recursing, but a function, window or case-when parameter stops the search, and a
        // formula with no parameters gives an empty list.
        return projection.getParas().values().stream().map(subProjection -> subProjection.accept(this)).reduce(CollectionUtils::merge).orElseGet(this::wrapWithEmpty);
    }

    @Override
    public List<FieldProjection> visit(FieldProjection projection) {
        // The only place a non-empty list starts; every reported field comes from here.
        return wrap(projection);
    }

    @Override
    public List<FieldProjection> visit(ConstantProjection projection) {
        return wrapWithEmpty();
    }

    @Override
    public List<FieldProjection> visit(CaseWhenProjection projection) {
        return wrapWithEmpty();
    }

    private List<FieldProjection> wrap(FieldProjection... projections) {
        return CollectionUtils.list(projections);
    }

    private List<FieldProjection> wrapWithEmpty() {
        // Collections.emptyList is immutable, so a caller must not add to an empty result.
        return Collections.emptyList();
    }
}
