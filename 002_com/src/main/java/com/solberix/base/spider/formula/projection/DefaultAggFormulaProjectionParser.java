/*
 * Converts a disaggregate formula projection into an aggregate projection. parse() builds an
 * expression parser that knows the projection's parameter names, and walks the tree with the
 * aggregate node visitor from ExpressionNodeVisitorFactory. It then passes the result through
 * AggregateProjectionToFormulaVisitor.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.projection.AggregateProjectionToFormulaVisitor;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.Map;

public class DefaultAggFormulaProjectionParser extends AggFormulaProjectionParser {
    private String formula;
    private Map<String, DisaggregateProjection> para;
    private FormulaProperty property;

    public DefaultAggFormulaProjectionParser(final DisaggregateFormulaProjection projection, FormulaProperty property) {
        this.formula = projection.getFormula();
        this.para = projection.getParas();
        this.property = property;
    }

    @Override
    public AggregateProjection parse() {
        // Passing the parameter names lets the parser recognize them as variables, which the
        // visitor resolves against the same map.
        ExpressionParser expressionParser = Expressions.parser(formula, para.keySet());
        FormulaParserVisitor<AggregateProjection> aggJepNodeVisitor = ExpressionNodeVisitorFactory.INSTANCE.getAggJepNodeVisitor(para, property);
        FormulaNode parse = expressionParser.parse();
        AggregateProjection projection = parse.accept(aggJepNodeVisitor);
        // The raw ProjectionVisitor cast lets the to-formula visitor be applied, and its result is
        // cast back to AggregateProjection.
        return (AggregateProjection) projection.accept((ProjectionVisitor) new AggregateProjectionToFormulaVisitor());
    }
}
