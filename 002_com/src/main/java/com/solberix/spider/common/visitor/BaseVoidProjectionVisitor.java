/*
 * Adapts ProjectionVisitor<Void> so subclasses write plain void callbacks. Each visit method is
 * final and forwards its projection to the voidVisit overload of the same type, then returns null
 * as the Void result. The voidVisit methods are empty defaults, so a subclass overrides only the
 * projection kinds it cares about and all others are silently ignored.
 */
package com.solberix.spider.common.visitor;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public abstract class BaseVoidProjectionVisitor implements ProjectionVisitor<Void> {
    /**
     * Final, so subclasses cannot replace the dispatch; the static type of the parameter selects
     * the matching voidVisit overload at compile time.
     */
    @Override
    public final Void visit(AggregateBasicFunctionProjection projection) {
        voidVisit(projection);
        // Void has no instances, so null is the only value this can return.
        return null;
    }

    @Override
    public final Void visit(AggregateFormulaProjection projection) {
        voidVisit(projection);
        return null;
    }

    @Override
    public final Void visit(DisaggregateBasicFunctionProjection projection) {
        voidVisit(projection);
        return null;
    }

    @Override
    public final Void visit(DisaggregateFormulaProjection projection) {
        voidVisit(projection);
        return null;
    }

    @Override
    public final Void visit(FieldProjection projection) {
        voidVisit(projection);
        return null;
    }

    @Override
    public final Void visit(ConstantProjection projection) {
        voidVisit(projection);
        return null;
    }

    @Override
    public final Void visit(CaseWhenProjection projection) {
        voidVisit(projection);
        return null;
    }

    /**
     * Empty by default; overriding it handles aggregate basic-function projections, while any kind
     * left without an override is visited with no effect.
     */
    public void voidVisit(AggregateBasicFunctionProjection projection) {

    }

    public void voidVisit(AggregateFormulaProjection projection) {

    }

    public void voidVisit(DisaggregateBasicFunctionProjection projection) {

    }

    public void voidVisit(DisaggregateFormulaProjection projection) {

    }

    public void voidVisit(FieldProjection projection) {

    }

    public void voidVisit(ConstantProjection projection) {

    }

    /**
     * The last empty hook; like the others it gets no return value, so any results must be kept in
     * the subclass's own fields.
     */
    public void voidVisit(CaseWhenProjection projection) {

    }
}
