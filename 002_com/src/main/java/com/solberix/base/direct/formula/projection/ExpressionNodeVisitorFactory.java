/*
 * Single enum instance that hands out formula-tree visitors. Two of them build disaggregate or
 * aggregate projections from a map of disaggregate parameter projections plus a FormulaProperty,
 * and two build Dimension values for the hyper path. Every call creates a new visitor bound to its
 * arguments, so no visitor is shared between parses.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.hyper.HyperAggFormulaNodeParserVisitor;
import com.solberix.base.direct.formula.hyper.HyperDisAggFormulaNodeParseVisitor;
import com.solberix.base.direct.multi.v2.DirectMultiProperty;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.selector.api.projection.Dimension;

import java.util.Map;

public enum  ExpressionNodeVisitorFactory {
    /**
     * 单例
     */
    INSTANCE;
    public FormulaParserVisitor<DisaggregateProjection> getDisAggJepNodeVisitor(Map<String, DisaggregateProjection> para, FormulaProperty property) {
        return new DefaultDisAggNodeVisitor(para, property);
    }

    /**
     * The parameters are still disaggregate projections, but this visitor's output is an aggregate
     * projection.
     */
    public FormulaParserVisitor<AggregateProjection> getAggJepNodeVisitor(Map<String, DisaggregateProjection> para, FormulaProperty property) {
        return new DefaultAggFormulaNodeParserVisitor(para, property);
    }

    public FormulaParserVisitor<Dimension> getHyperDisAggJepNodeVisitor(Map<String, Dimension> para) {
        return new HyperDisAggFormulaNodeParseVisitor(para);
    }

    /**
     * Unlike the hyper disaggregate visitor, this one also takes the DirectMultiProperty.
     */
    public FormulaParserVisitor<Dimension> getHyperAggJepNodeVisitor(Map<String, Dimension> para,
                                                                     DirectMultiProperty multiProperty) {
        return new HyperAggFormulaNodeParserVisitor(para, multiProperty);
    }
}
