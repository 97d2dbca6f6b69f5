/*
 * Turns formula text into a FormulaNode tree. The constructor builds one ParseDJep around the
 * given visitor. parse wraps that DJep in a new Jep, parses the text and passes the JEP node to
 * JepNodeTranslator.
 */
package com.solberix.expression.impl.fr.parser;

import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.exception.ExpressionParseException;
import com.solberix.expression.impl.jep.adaptor.JepNodeTranslator;
import com.solberix.expression.impl.jep.adaptor.ParseDJep;
import com.solberix.expression.impl.jep.calculate.Jep;
import com.solberix.expression.impl.parse.node.DefaultConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.solberix.utils.StringUtils;

/**
 * Parses a formula of the FR expression setting into a formula node tree. The formula grammar
 * is the one of the JEP parser; the formula names its variables inline, so names not declared
 * beforehand are accepted as variables.
 */
public class FRExpressionParser implements ExpressionParser {
    private final String formula;
    private final ParseDJep<?> dJep;

    public <T> FRExpressionParser(String formula, FormulaNodeVisitor<T> visitor) {
        this.formula = formula;
        ParseDJep<T> parser = new ParseDJep<T>(visitor);
        // Without this setting, a formula that names a variable never added to the parser would
        // fail to parse.
        parser.setAllowUndeclared(true);
        this.dJep = parser;
    }

    @Override
    public FormulaNode parse() throws ExpressionParseException {
        try {
            // An empty formula skips the parser completely and yields an empty constant node.
            if (StringUtils.isEmpty(formula)) {
                return new DefaultConstantNode("");
            }
            Jep jep = new Jep();
            jep.setJep(dJep);
            jep.setFormula(formula);
            return JepNodeTranslator.translate(jep.parse());
        } catch (Throwable throwable) {
            throw new ExpressionParseException(throwable, "formula: " + formula + ", parse error!");
        }
    }
}
