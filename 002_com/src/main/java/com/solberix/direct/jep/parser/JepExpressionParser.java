/*
 * Turns a formula string into a FormulaNode tree. It sets up a Jep wrapper around a ParseDJep
 * built with the caller's visitor, then registers each parameter name as a variable. parse returns
 * an empty constant node for an empty formula; otherwise it translates JEP's parse result with
 * JepNodeTranslator.
 */
package com.solberix.direct.jep.parser;

import com.solberix.direct.jep.adaptor.JepNodeTranslator;
import com.solberix.direct.jep.adaptor.ParseDJep;
import com.solberix.direct.jep.calculate.Jep;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.exception.ExpressionParseException;
import com.solberix.expression.impl.parse.node.DefaultConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.Collection;

public class JepExpressionParser implements ExpressionParser {

    private ParseDJep dJep;
    private Jep jep;
    private String formula;
    private Collection<String> paras;

    public <T> JepExpressionParser(String formula, Collection<String> paras, FormulaNodeVisitor<T> formulaNodeVisitor) {
        this.jep = new Jep();
        this.formula = formula;
        this.dJep = new ParseDJep<T>(formulaNodeVisitor);
        // dJep must be installed before the formula is set, so that jep parses with the
        // visitor-backed parser.
        jep.setJep(dJep);
        jep.setFormula(formula);
        this.paras = paras;
        // Runs last, because it reads paras and dJep, which are assigned above.
        initJep();
    }

    private void initJep() {
        // When paras is empty, no variables are registered.
        if (CollectionUtils.isEmpty(paras)) {
            return;
        }
        for (String para : paras) {
            // Each parameter is registered as a variable whose value is an empty string, so that
            // its name is known when parsing. Only the names matter here, not the values.
            dJep.addVariable(para, "");
        }
    }

    @Override
    public FormulaNode parse() throws ExpressionParseException {
        // An empty formula never reaches the JEP parser; it becomes a constant node holding "".
        if (StringUtils.isEmpty(formula)) {
            return new DefaultConstantNode("");
        }
        return JepNodeTranslator.translate(jep.parse());
    }
}
