/*
 * Recursive visitor that follows single-child projections inward until it reaches a field, whose
 * field name becomes the result. Formulas, constants and window projections stop the descent and
 * answer with their own name, so a formula over several fields gives the formula's name, not a
 * field name.
 */
package com.solberix.impl.criterion.projection;

import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;

/**
 * The column name a projection reads: the field name of a field, the field read by a function,
 * custom group or aggregate, and the projection's own name for anything else.
 */
public class ProjectionFieldNameVisitor implements ExtendProjectionVisitor<String> {

    @Override
    public String visit(AggregateBasicFunctionProjection projection) {
        // Example: a sum over a date function over the field price descends twice and returns
        // "price".
        return projection.getProjection().accept(this);
    }

    @Override
    public String visit(AggregateFormulaProjection projection) {
        return projection.getName();
    }

    @Override
    public String visit(DisaggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public String visit(DisaggregateFormulaProjection projection) {
        return projection.getName();
    }

    @Override
    public String visit(FieldProjection projection) {
        // The field name is returned even when the projection has an alias.
        return projection.getFieldName();
    }

    @Override
    public String visit(ConstantProjection projection) {
        // A constant gives its alias, or its value's text when it has none.
        return projection.getName();
    }

    @Override
    public String visit(CaseWhenProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public String visit(WindowProjection projection) {
        return projection.getName();
    }

    @Override
    public String visit(DateFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }
}
