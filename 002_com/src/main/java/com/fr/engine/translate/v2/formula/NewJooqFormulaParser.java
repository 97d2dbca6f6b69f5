/*
 * Turns a formula string into a jOOQ Field. The parameter names from paraMap are handed to the
 * parser so it treats them as variables, and a visitor then walks the resulting node tree,
 * substituting the mapped Fields.
 */
package com.fr.engine.translate.v2.formula;

import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.fr.engine.translate.formula.function.JooqFormulaParseVisitor;

import java.util.Map;

import org.jooq.Field;

public class NewJooqFormulaParser {
    private String formula;

    private Map<String, Field> paraMap;

    public NewJooqFormulaParser(String formula, Map<String, Field> paraMap) {
        this.formula = formula;
        this.paraMap = paraMap;
    }

    /**
     * Each call parses the formula string again; nothing is cached between calls.
     */
    public Field parse() {
        ExpressionParser parser = Expressions.parser(formula, paraMap.keySet());
        FormulaNode formulaNode = parser.parse();
        return formulaNode.accept(new JooqFormulaParseVisitor(paraMap));
    }
}
