/*
 * Normalises an aggregate projection into an AggregateFormulaProjection, so callers can treat
 * every aggregate as a formula over named aggregate parameters. Basic aggregates and constants go
 * through wrap, formulas pass through unchanged, and each row-level kind throws
 * UnsupportedEngineException with the projection in its message.
 */
package com.solberix.api.criterion.projection;

import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.exception.UnsupportedEngineException;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts an aggregate in formula form: a basic aggregate (or a constant) becomes the formula $0 with
 * itself as the only parameter, keeping its type and alias; a formula stays as it is. Row-level
 * projections are not aggregates and are refused.
 */
public class AggregateProjectionToFormulaVisitor implements ProjectionVisitor<Projection> {

    /**
     * Builds a one-parameter formula whose text is only the id for index 0, so evaluating the
     * formula yields the wrapped projection itself; giving it the wrapped type and alias keeps the
     * same output column name.
     */
    private static AggregateFormulaProjection wrap(AggregateProjection projection) {
        String id = FormulaParserUtils.makeId(0);
        Map<String, AggregateProjection> paras = new HashMap<String, AggregateProjection>();
        // The only parameter is the wrapped projection under that same id, which is what lets the
        // formula text resolve.
        paras.put(id, projection);
        return new AggregateFormulaProjection(id, paras, projection.getType(), projection.getAlias());
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        return wrap(projection);
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        // Returned as is rather than wrapped again, so a formula never ends up nested as the
        // single parameter of another formula.
        return projection;
    }

    @Override
    public Projection visit(ConstantProjection projection) {
        // A constant can be passed to wrap, which takes an AggregateProjection, so
        // ConstantProjection is an aggregate in this type hierarchy.
        return wrap(projection);
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        // Row-level projections have no aggregate form, so all four disaggregate kinds fail the
        // same way.
        throw new UnsupportedEngineException("not an aggregate: " + projection);
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection projection) {
        throw new UnsupportedEngineException("not an aggregate: " + projection);
    }

    @Override
    public Projection visit(FieldProjection projection) {
        throw new UnsupportedEngineException("not an aggregate: " + projection);
    }

    @Override
    public Projection visit(CaseWhenProjection projection) {
        throw new UnsupportedEngineException("not an aggregate: " + projection);
    }
}
