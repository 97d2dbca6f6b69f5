/*
 * Adapter for ProjectionVisitor that routes each of its seven visit overloads to the matching
 * typeVisit overload, and each typeVisit returns null unless a subclass overrides it. Because the
 * visit methods are final, subclasses customise behaviour only through typeVisit and handle just
 * the projection kinds they need; every other kind yields null. GroupField relies on that null to
 * mean the projection kind is not handled, and it keeps the original projection in that case.
 */
package com.solberix.spider.impl.fast.info.group;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public abstract class BaseProjectionVisitor<T> implements ProjectionVisitor<T> {
    /**
     * Final so that subclasses cannot bypass the routing; the static parameter type picks the
     * typeVisit overload for the same projection kind.
     */
    @Override
    public final T visit(AggregateBasicFunctionProjection projection) {
        return typeVisit(projection);
    }

    @Override
    public final T visit(AggregateFormulaProjection projection) {
        return typeVisit(projection);
    }

    @Override
    public final T visit(DisaggregateBasicFunctionProjection projection) {
        return typeVisit(projection);
    }

    @Override
    public final T visit(DisaggregateFormulaProjection projection) {
        return typeVisit(projection);
    }

    @Override
    public final T visit(FieldProjection projection) {
        return typeVisit(projection);
    }

    @Override
    public final T visit(ConstantProjection projection) {
        return typeVisit(projection);
    }

    @Override
    public final T visit(CaseWhenProjection projection) {
        return typeVisit(projection);
    }

    /**
     * Default for every projection kind below is null, meaning the kind is not handled; override
     * only the overloads that should produce a value.
     */
    public T typeVisit(AggregateBasicFunctionProjection projection) {
        return null;
    }

    public T typeVisit(AggregateFormulaProjection projection) {
        return null;
    }

    public T typeVisit(DisaggregateBasicFunctionProjection projection) {
        return null;
    }

    public T typeVisit(DisaggregateFormulaProjection projection) {
        return null;
    }

    public T typeVisit(FieldProjection projection) {
        return null;
    }

    public T typeVisit(ConstantProjection projection) {
        return null;
    }

    public T typeVisit(CaseWhenProjection projection) {
        return null;
    }
}
