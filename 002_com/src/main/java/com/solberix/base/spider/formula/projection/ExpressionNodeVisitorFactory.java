/*
 * Single-instance enum that hands out formula-node visitors built from a parameter map and a
 * formula property, one yielding disaggregate projections and one yielding aggregate projections.
 * Each call creates a new visitor, so no visitor is shared between parses.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;

import java.util.Map;

public enum ExpressionNodeVisitorFactory {
    INSTANCE;

    public FormulaParserVisitor<DisaggregateProjection> getDisAggJepNodeVisitor(Map<String, DisaggregateProjection> para, FormulaProperty property) {
        return new DefaultDisAggNodeVisitor(para, property);
    }

    public FormulaParserVisitor<AggregateProjection> getAggJepNodeVisitor(Map<String, DisaggregateProjection> para, FormulaProperty property) {
        return new DefaultAggFormulaNodeParserVisitor(para, property);
    }
}
