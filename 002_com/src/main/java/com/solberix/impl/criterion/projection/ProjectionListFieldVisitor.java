/*
 * Walks a projection tree and collects the field projections at its leaves. Function and case-when
 * wrappers pass through to their inner projection, formulas merge the results of their parameter
 * projections, fields return themselves and constants return nothing.
 */
package com.solberix.impl.criterion.projection;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class ProjectionListFieldVisitor implements ProjectionVisitor<List<FieldProjection>> {
    @Override
    public List<FieldProjection> visit(AggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public List<FieldProjection> visit(AggregateFormulaProjection projection) {
        // Parameter results are concatenated in the order values() yields them, and a field used
        // twice appears twice because nothing removes duplicates.
        return projection.getParas().values().stream().map(subProjection -> subProjection.accept(this)).flatMap(Collection::stream).collect(Collectors.toList());
    }

    @Override
    public List<FieldProjection> visit(DisaggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public List<FieldProjection> visit(DisaggregateFormulaProjection projection) {
        return projection.getParas().values().stream().map(subProjection -> subProjection.accept(this)).flatMap(Collection::stream).collect(Collectors.toList());
    }

    @Override
    public List<FieldProjection> visit(FieldProjection projection) {
        // Each leaf field becomes a one-element list so that callers can flatten results
        // uniformly.
        return CollectionUtils.list(projection);
    }

    @Override
    public List<FieldProjection> visit(ConstantProjection projection) {
        // A fresh list, so a constant contributes no fields; for example, a formula over field a
        // and a constant yields just [a].
        return new ArrayList<>();
    }

    @Override
    public List<FieldProjection> visit(CaseWhenProjection projection) {
        // Only the projection returned by getProjection is followed.
        return projection.getProjection().accept(this);
    }
}
