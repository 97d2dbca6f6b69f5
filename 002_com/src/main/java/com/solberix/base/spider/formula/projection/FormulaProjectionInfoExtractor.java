/*
 * Pulls the formula text and parameter map out of an aggregate or disaggregate formula projection.
 * The constructor visits the projection at once, so the getters are filled as soon as construction
 * returns. A null projection throws EngineException, and every non-formula kind throws
 * UnsupportedEngineException from its visit. The parameters are copied into a new HashMap, so
 * changes to the returned map leave the projection's own map untouched.
 */
package com.solberix.base.spider.formula.projection;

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
    private Projection projection;
    private String formula;
    private Map<String, Projection> paras;

    public FormulaProjectionInfoExtractor(Projection projection) {
        this.projection = projection;
        // Parsing inside the constructor makes an unsupported projection fail at construction,
        // before any getter can return null fields.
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
        throw new UnsupportedEngineException();
    }

    @Override
    public Void visit(AggregateFormulaProjection projection) {
        setFormula(projection.getFormula());
        // Aggregate formula parameters are copied exactly like disaggregate ones, so callers can
        // treat both kinds the same way.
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
        setParas(new HashMap<>(projection.getParas()));
        return null;
    }

    @Override
    public Void visit(FieldProjection projection) {
        // Fields are refused here; SimpleFormulaProjectionChecker builds an extractor only after
        // ProjectionUtils.hasFormula returns true.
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
