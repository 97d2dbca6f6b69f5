/*
 * Parses a FormulaDimension's formula text together with its parameter names. It then walks the
 * parsed node tree with SelectorFormulaParserVisitor to build an equivalent dimension, and copies
 * the original alias onto the result.
 */
package com.solberix.selector.translator.formula;

import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FormulaDimension;

public class SelectorFormulaParser {

    private FormulaDimension formulaDimension;

    public SelectorFormulaParser(FormulaDimension formulaDimension) {
        this.formulaDimension = formulaDimension;
    }

    public Dimension parseFixed() {
        // Only the keys of the parameter map go to the parser, so it knows which names are
        // variables; the dimensions themselves are handed to the visitor.
        ExpressionParser parser = Expressions.parser(formulaDimension.getFormula(), formulaDimension.getParas().keySet());
        FormulaNode node = parser.parse();
        Dimension newDimension = node.accept(new SelectorFormulaParserVisitor(formulaDimension.getParas(), formulaDimension.getType()));
        // Keeps the formula dimension's alias on the rebuilt dimension.
        newDimension.setAlias(formulaDimension.getAlias());
        return newDimension;
    }
}
