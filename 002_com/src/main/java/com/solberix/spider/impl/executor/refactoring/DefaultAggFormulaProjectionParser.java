/*
 * Converts one formula projection into an aggregate projection. The formula is parsed with the
 * parameter names as variables, and the tree is turned into an aggregate projection by the visitor
 * from ExpressionNodeVisitorFactory. That projection is then passed through
 * AggregateProjectionToFormulaVisitor, and the result is cast back to an aggregate projection.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.projection.AggregateProjectionToFormulaVisitor;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.Map;

public class DefaultAggFormulaProjectionParser {
    private String formula;
    private Map<String, DisaggregateProjection> para;

    public DefaultAggFormulaProjectionParser(DisaggregateFormulaProjection projection) {
        this.formula = projection.getFormula();
        this.para = projection.getParas();
    }

    public AggregateProjection parse() {
        ExpressionParser expressionParser = Expressions.parser(formula, para.keySet());
        FormulaParserVisitor<AggregateProjection> aggJepNodeVisitor = ExpressionNodeVisitorFactory.INSTANCE.getAggJepNodeVisitor(para);
        FormulaNode formulaNode = expressionParser.parse();
        AggregateProjection projection = formulaNode.accept(aggJepNodeVisitor);
        // The raw ProjectionVisitor cast lets the generic visitor be passed in. Its result must
        // itself be an AggregateProjection, or the cast throws ClassCastException.
        return (AggregateProjection) projection.accept((ProjectionVisitor) new AggregateProjectionToFormulaVisitor());
    }

}
