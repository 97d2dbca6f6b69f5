/*
 * Parses one formula string into a FormulaNode tree. The constructor builds a ParseDJep with the
 * caller's visitor, gives it and the formula to a Jep wrapper, and registers each parameter name
 * as a variable. parse then runs Jep and translates the result with JepNodeTranslator, and any
 * failure is rethrown as ExpressionParseException naming the formula.
 */
package com.solberix.expression.impl.jep.parser;

import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.exception.ExpressionParseException;
import com.solberix.expression.impl.jep.adaptor.JepNodeTranslator;
import com.solberix.expression.impl.jep.adaptor.ParseDJep;
import com.solberix.expression.impl.jep.calculate.Jep;
import com.solberix.expression.impl.parse.node.DefaultConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.Collection;

public class JepExpressionParser implements ExpressionParser {
    private ParseDJep dJep;
    private Jep jep = new Jep();
    private String formula;
    private Collection<String> paras;

    public <T> JepExpressionParser(String formula, Collection<String> paras, FormulaNodeVisitor<T> formulaNodeVisitor) {
        this.formula = formula;
        this.dJep = new ParseDJep<>(formulaNodeVisitor);
        this.jep.setJep(dJep);
        this.jep.setFormula(formula);
        this.paras = paras;
        // Must run after dJep is created, because it registers variables on it. Each name gets an
        // empty string value, and a null or empty paras registers none.
        initJep();

    }

    private void initJep() {
        if (CollectionUtils.isEmpty(paras)) {
            return;
        }
        for (String para : paras) {
            dJep.addVariable(para, "");
        }
    }

    @Override
    public FormulaNode parse() throws ExpressionParseException {
        try {
            // A null or empty formula skips Jep and yields a constant node holding an empty
            // string.
            if (StringUtils.isEmpty(formula)) {
                return new DefaultConstantNode("");
            }
            return JepNodeTranslator.translate(jep.parse());
        } catch (Throwable throwable) {
            throw new ExpressionParseException(throwable, "formula: " + formula + ", parse error!");

        }
    }
}
