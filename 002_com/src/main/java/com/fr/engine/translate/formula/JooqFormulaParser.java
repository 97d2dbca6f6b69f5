/*
 * Parses a formula string into a node tree and converts that tree into one jOOQ field through a
 * visitor.
 */
package com.fr.engine.translate.formula;

import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.fr.engine.translate.formula.function.JooqFormulaParseVisitor;

import java.util.Map;

import org.jooq.Field;

/**
 * 解析公式字段信息
 *
 */
public class JooqFormulaParser {
    private String formula;
    private Map<String, Field> paraMap;

    public JooqFormulaParser(String formula, Map<String, Field> paraMap) {
        this.formula = formula;
        this.paraMap = paraMap;
    }

    public Field parse() {
        // The map's keys tell the parser which names are variables, and the same map later
        // supplies the field for each name.
        ExpressionParser parser = Expressions.parser(formula, paraMap.keySet());
        FormulaNode formulaNode = parser.parse();
        return formulaNode.accept(new JooqFormulaParseVisitor(paraMap));
    }

}
