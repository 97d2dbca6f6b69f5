/*
 * Extracts the formula text and parameter map from a formula projection, either aggregate or
 * disaggregate. The work happens once, at construction, by visiting the projection, and the two
 * getters return what that visit stored. Every other projection kind throws
 * UnsupportedEngineException, so a constructed extractor always holds a formula.
 */
package com.solberix.spider.impl.executor.refactoring;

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

class FormulaProjectionInfoExtractor implements ProjectionVisitor<Void> {
    private Projection projection;
    private String formula;
    private Map<String, Projection> paras;

    public FormulaProjectionInfoExtractor(Projection projection) {
        this.projection = projection;
        // Parsing in the constructor means a null projection fails at once with EngineException,
        // instead of the getters later returning null.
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
        this.setFormula(projection.getFormula());
        // The parameters are copied into a new map, so changing the extractor's map does not alter
        // the projection's own map. The entries themselves are shared.
        this.setParas(new HashMap<String, Projection>(projection.getParas()));
        return null;
    }

    @Override
    public Void visit(DisaggregateBasicFunctionProjection projection) {
        throw new UnsupportedEngineException();
    }

    @Override
    public Void visit(DisaggregateFormulaProjection projection) {
        this.setFormula(projection.getFormula());
        // Same shallow copy as the aggregate case, widened to Projection values.
        this.setParas(new HashMap<String, Projection>(projection.getParas()));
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
