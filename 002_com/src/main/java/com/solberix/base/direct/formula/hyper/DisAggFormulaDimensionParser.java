/*
 * Parses a formula dimension into a Dimension for the non-aggregate case. Formula, parameters and
 * alias are copied from the formula dimension at construction. The parser is rebuilt on every
 * parse call, with the parameter names as known variables. The tree it yields is walked by the
 * visitor created with the parser object.
 */
package com.solberix.base.direct.formula.hyper;

import com.solberix.base.direct.formula.projection.ExpressionNodeVisitorFactory;
import com.solberix.base.direct.formula.projection.FormulaParser;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FormulaDimension;

import java.util.Map;

public class DisAggFormulaDimensionParser implements FormulaParser<Dimension> {

    private Map<String, Dimension> para;
    private String formula;
    private String alias;
    private FormulaParserVisitor<Dimension> disAggJepNodeVisitor;

    public DisAggFormulaDimensionParser(FormulaDimension formulaDimension) {
        this.formula = formulaDimension.getFormula();
        this.para = formulaDimension.getParas();
        this.alias = formulaDimension.getAlias();
        // The visitor is built once here from the parameter map, so repeated parse calls on one
        // parser share the same visitor instance.
        this.disAggJepNodeVisitor = ExpressionNodeVisitorFactory.INSTANCE.getHyperDisAggJepNodeVisitor(para);
    }

    @Override
    public Dimension parse() {
        ExpressionParser expressionParser = Expressions.parser(formula, para.keySet());
        FormulaNode parse = expressionParser.parse();
        return parse.accept(disAggJepNodeVisitor);
    }
}
