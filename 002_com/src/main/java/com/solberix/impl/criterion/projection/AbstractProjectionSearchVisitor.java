/*
 * Walks a projection tree depth first, testing each node with the subclass's matches before
 * descending into its children, and stops at the first hit. Function, case-when and date
 * projections have one child, formulas have a map of parameters, and fields, constants and window
 * projections are leaves here. Subclasses only decide what counts as a hit; the walk itself is
 * shared.
 */
package com.solberix.impl.criterion.projection;

import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;

/**
 * Tells whether a projection tree holds a projection of some kind: true when
 * {@link #matches(Projection)} holds for the projection or any projection under it.
 */
public abstract class AbstractProjectionSearchVisitor implements ExtendProjectionVisitor<Boolean> {

    protected abstract boolean matches(Projection projection);

    private Boolean under(Projection projection) {
        // A missing child counts as no match; otherwise the child is sent back through this same
        // visitor, so the search continues below it.
        return projection != null && projection.accept((ExtendProjectionVisitor<Boolean>) this);
    }

    @Override
    public Boolean visit(AggregateBasicFunctionProjection projection) {
        return matches(projection) || under(projection.getProjection());
    }

    @Override
    public Boolean visit(AggregateFormulaProjection projection) {
        if (matches(projection)) {
            return true;
        }
        // Parameters are tried in the map's iteration order and the loop returns at the first
        // match; an empty map gives false when the formula itself does not match.
        for (AggregateProjection para : projection.getParas().values()) {
            if (under(para)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Boolean visit(DisaggregateBasicFunctionProjection projection) {
        return matches(projection) || under(projection.getProjection());
    }

    @Override
    public Boolean visit(DisaggregateFormulaProjection projection) {
        if (matches(projection)) {
            return true;
        }
        for (DisaggregateProjection para : projection.getParas().values()) {
            if (under(para)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Boolean visit(FieldProjection projection) {
        return matches(projection);
    }

    @Override
    public Boolean visit(ConstantProjection projection) {
        return matches(projection);
    }

    @Override
    public Boolean visit(CaseWhenProjection projection) {
        return matches(projection) || under(projection.getProjection());
    }

    @Override
    public Boolean visit(WindowProjection projection) {
        // Only the window projection itself is tested; its function, partitions and ordering are
        // not visited.
        return matches(projection);
    }

    @Override
    public Boolean visit(DateFunctionProjection projection) {
        return matches(projection) || under(projection.getProjection());
    }
}
