/*
 * Turns a formula whose parameters are summaries back into summaries: it parses the text with the
 * parameter names as known variables and walks the tree with SummaryFormulaNodeParserVisitor.
 */
package com.solberix.base.direct.formula.hyper;

import com.solberix.base.direct.formula.projection.FormulaParser;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.expression.impl.parse.node.FormulaNode;

import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

public class HyperFormulaSummaryParser implements FormulaParser<Stack<HyperSummary>> {

    private String formula;
    private Map<String, HyperSummary> para;

    public HyperFormulaSummaryParser(String formula, Map<String, HyperSummary> para) {
        this.formula = formula;
        this.para = para;
    }

    @Override
    public Stack<HyperSummary> parse() {
        // The visitor starts with an empty list; the returned stack is its result after the walk,
        // and callers pop the top as the summary for the whole formula.
        SummaryFormulaNodeParserVisitor visitor = new SummaryFormulaNodeParserVisitor(para, new ArrayList<>());
        FormulaNode parse = Expressions.parser(formula, para.keySet()).parse();
        parse.accept(visitor);
        return visitor.getResult();
    }

}
