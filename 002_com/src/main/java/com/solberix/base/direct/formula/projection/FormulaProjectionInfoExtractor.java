/*
 * Pulls the formula text and parameter map out of an aggregate or disaggregate formula projection.
 * All the work happens in the constructor. A null projection raises EngineException, and any other
 * projection dispatches to its matching visit method. Any non-formula kind raises
 * UnsupportedEngineException, so once construction succeeds both getters return what the visit
 * stored.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.exception.EngineException;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.HashMap;
import java.util.Map;

public class FormulaProjectionInfoExtractor implements ProjectionVisitor<Void> {
    private String formula;
    private Map<String, Projection> paras;
    private Projection projection;

    public FormulaProjectionInfoExtractor(Projection projection) {
        this.projection = projection;
        parseProjection();
    }

    private void parseProjection() {
        if (projection == null) {
            throw new EngineException("empty projection");
        }
        projection.accept(this);
    }

    public String getFormula() {
        return formula;
    }

    /**
     * The setters stay private because the values are written only by the visit methods during
     * construction.
     */
    private void setFormula(String formula) {
        this.formula = formula;
    }

    public Map<String, Projection> getParas() {
        return paras;
    }

    private void setParas(Map<String, Projection> paras) {
        this.paras = paras;
    }

    @Override
    public Void visit(AggregateBasicFunctionProjection projection) {
        // Only the two formula visits store results; this visit and the other non-formula visits
        // abort extraction.
        throw new UnsupportedEngineException();
    }

    @Override
    public Void visit(AggregateFormulaProjection projection) {
        setFormula(projection.getFormula());
        // The parameters are copied into a new HashMap, so adding or removing entries through
        // getParas does not change the projection's own map, though the projections inside are
        // shared.
        setParas(new HashMap<>(projection.getParas()));
        return null;
    }

    @Override
    public Void visit(DisaggregateBasicFunctionProjection projection) {
        throw new UnsupportedEngineException();
    }

    @Override
    public Void visit(DisaggregateFormulaProjection projection) {
        setFormula(projection.getFormula());
        // Same extraction as for aggregate formulas; the Projection-typed map lets both kinds
        // share one field.
        setParas(new HashMap<>(projection.getParas()));
        return null;
    }

    @Override
    public Void visit(FieldProjection projection) {
        throw new UnsupportedEngineException();
    }

    @Override
    public Void visit(ConstantProjection projection) {
        throw new UnsupportedEngineException();
    }

    @Override
    public Void visit(CaseWhenProjection projection) {
        throw new UnsupportedEngineException();
    }
}
