/*
 * Parses a row-level formula projection into an aggregate projection. The formula text is parsed
 * with the projection's parameter names, and the aggregate node visitor from the factory walks the
 * tree. The result goes through a visitor that turns aggregate projections into formula form
 * before it is returned.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.projection.AggregateProjectionToFormulaVisitor;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.Map;

public class DefaultAggFormulaProjectionParser extends AggFormulaProjectionParser {

    private String formula;
    private Map<String, DisaggregateProjection> para;
    private FormulaProperty property;


    public DefaultAggFormulaProjectionParser(DisaggregateFormulaProjection projection, FormulaProperty property) {
        this.formula = projection.getFormula();
        this.para = projection.getParas();
        this.property = property;
    }


    @Override
    public AggregateProjection parse() {
        // The parameter names reach the parser along with the text, and the same map is given to
        // the node visitor for lookups.
        ExpressionParser expressionParser = Expressions.parser(formula, para.keySet());
        FormulaParserVisitor<AggregateProjection> aggJepNodeVisitor = ExpressionNodeVisitorFactory.INSTANCE.getAggJepNodeVisitor(para, property);
        FormulaNode parse = expressionParser.parse();
        AggregateProjection projection = parse.accept(aggJepNodeVisitor);
        // The raw visitor cast lets the to-formula visitor accept the projection; the result is
        // cast back to an aggregate projection.
        return (AggregateProjection) projection.accept((ProjectionVisitor) new AggregateProjectionToFormulaVisitor());
    }


}
