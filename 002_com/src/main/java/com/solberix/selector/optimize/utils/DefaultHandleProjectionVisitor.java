/*
 * Routes each of the nine projection visit methods to one abstract defaultHandle, so a subclass
 * writes a single fallback and overrides only the projection kinds that need their own treatment.
 * Nothing is stored here, and the result type T is whatever the subclass fallback produces. Every
 * concrete projection reaches defaultHandle widened to the Projection interface. The fallback can
 * therefore use only that interface unless it checks types itself.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;

public abstract class DefaultHandleProjectionVisitor<T> implements ExtendProjectionVisitor<T> {

    /**
     * Receives the projection from any visit method the subclass left alone; this is the one
     * method a subclass must write.
     */
    public abstract T defaultHandle(Projection projection);

    @Override
    public T visit(WindowProjection projection) {
        return defaultHandle(projection);
    }

    @Override
    public T visit(DateFunctionProjection projection) {
        return defaultHandle(projection);
    }

    @Override
    public T visit(AggregateBasicFunctionProjection projection) {
        return defaultHandle(projection);
    }

    @Override
    public T visit(AggregateFormulaProjection projection) {
        return defaultHandle(projection);
    }

    @Override
    public T visit(DisaggregateBasicFunctionProjection projection) {
        return defaultHandle(projection);
    }

    @Override
    public T visit(DisaggregateFormulaProjection projection) {
        return defaultHandle(projection);
    }

    /**
     * Field projections also go to the fallback, so a subclass that renames or collects columns
     * has to override this visit.
     */
    @Override
    public T visit(FieldProjection projection) {
        return defaultHandle(projection);
    }

    @Override
    public T visit(ConstantProjection projection) {
        return defaultHandle(projection);
    }

    @Override
    public T visit(CaseWhenProjection projection) {
        return defaultHandle(projection);
    }
}
