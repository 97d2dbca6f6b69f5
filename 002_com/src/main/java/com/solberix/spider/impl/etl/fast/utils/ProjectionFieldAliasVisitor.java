/*
 * Finds the alias of the field underneath a projection. Function and case-when wrappers pass the
 * visit on to their inner projection, field and constant projections return their own alias, and
 * formula projections throw UnsupportedEngineException. A function over a case-when over a field
 * therefore yields the field's alias.
 */
package com.solberix.spider.impl.etl.fast.utils;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public class ProjectionFieldAliasVisitor implements ProjectionVisitor<String> {
    @Override
    public String visit(AggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public String visit(AggregateFormulaProjection projection) {
        // Throws instead of returning null, so the empty-alias fallback in the caller is never
        // reached for formulas.
        throw new UnsupportedEngineException();
    }

    @Override
    public String visit(DisaggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public String visit(DisaggregateFormulaProjection projection) {
        throw new UnsupportedEngineException();
    }

    @Override
    public String visit(FieldProjection projection) {
        // This alias may be empty; getProjectionFieldName then falls back to the field-name
        // visitor.
        return projection.getAlias();
    }

    @Override
    public String visit(ConstantProjection projection) {
        return projection.getAlias();
    }

    @Override
    public String visit(CaseWhenProjection projection) {
        return projection.getProjection().accept(this);
    }
}
