/*
 * Turns a formula dimension into a Dimension tree for the aggregate case. The constructor captures
 * the formula text, its parameter map and the multi property. Each call to parse builds a new
 * parser over the text. It also gets a new hyper aggregate visitor from the factory with the same
 * parameters and multi property. The parsed node tree is then walked by that visitor, whose result
 * is returned.
 */
package com.solberix.base.direct.formula.hyper;

import com.solberix.base.direct.formula.projection.ExpressionNodeVisitorFactory;
import com.solberix.base.direct.formula.projection.FormulaParser;
import com.solberix.base.direct.multi.v2.DirectMultiProperty;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FormulaDimension;

import java.util.Map;

public class AggFormulaDimensionParser implements FormulaParser<Dimension> {

    private String formula;
    private Map<String, Dimension> para;
    private DirectMultiProperty multiProperty;

    public AggFormulaDimensionParser(FormulaDimension formulaDimension, DirectMultiProperty multiProperty) {
        this.formula = formulaDimension.getFormula();
        this.para = formulaDimension.getParas();
        this.multiProperty = multiProperty;
    }

    @Override
    public Dimension parse() {
        // Passing the parameter names lets those names in the formula text resolve to entries of
        // para instead of unknown variables.
        ExpressionParser expressionParser = Expressions.parser(formula, para.keySet());
        FormulaParserVisitor<Dimension> aggJepNodeVisitor = ExpressionNodeVisitorFactory.INSTANCE.getHyperAggJepNodeVisitor(para, multiProperty);
        FormulaNode parse = expressionParser.parse();
        return parse.accept(aggJepNodeVisitor);
    }
}
