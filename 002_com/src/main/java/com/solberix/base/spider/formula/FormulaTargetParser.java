/*
 * Turns one formula string into a stack of BITargets. The string is parsed with the keys of para
 * as its known variable names, and the resulting tree is walked by a
 * TargetFormulaNodeParserVisitor whose result stack is returned.
 */
package com.solberix.base.spider.formula;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.spider.formula.targets.TableCalFormulaParserProperty;
import com.solberix.base.spider.formula.targets.TargetFormulaNodeParserVisitor;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.impl.parse.node.FormulaNode;

import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

public class FormulaTargetParser implements com.solberix.base.spider.formula.projection.FormulaParser<Stack<BITarget>> {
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
        // A fresh visitor and an empty list are made on every call, so repeated parse calls carry
        // no state over from earlier ones.
        TargetFormulaNodeParserVisitor visitor = new TargetFormulaNodeParserVisitor(para, new ArrayList<>(), parserProperty);
        FormulaNode parse = Expressions.parser(formula, para.keySet()).parse();
        parse.accept(visitor);
        return visitor.getResult();
    }
}
