/*
 * Turns one formula string into a stack of BI targets. It parses the text with the parameter names
 * as known variables, then walks the resulting node tree with a target-building visitor.
 */
package com.solberix.base.direct.formula;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.direct.formula.targets.TableCalFormulaParserProperty;
import com.solberix.base.direct.formula.targets.TargetFormulaNodeParserVisitor;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.impl.parse.node.FormulaNode;

import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

public class FormulaTargetParser implements com.solberix.base.direct.formula.projection.FormulaParser<Stack<BITarget>> {
    private String formula;
    private TableCalFormulaParserProperty parserProperty;
    private Map<String, BITarget> para;

    public FormulaTargetParser(String formula, Map<String, BITarget> para, TableCalFormulaParserProperty parserProperty) {
        this.formula = formula;
        this.para = para;
        this.parserProperty = parserProperty;
    }

    @Override
    public Stack<BITarget> parse() {
        // A fresh visitor and list are made on each call, so repeated parses do not share state.
        TargetFormulaNodeParserVisitor visitor = new TargetFormulaNodeParserVisitor(para, new ArrayList<>(), parserProperty);
        // Only the keys of para are offered to the parser as variable names.
        FormulaNode parse = Expressions.parser(formula, para.keySet()).parse();
        parse.accept(visitor);
        return visitor.getResult();
    }
}
