/*
 * Evaluates a formula for each position, binding each named variable to that position's summary,
 * and passes the position only when the formula yields exactly 1.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.Primitive;

import java.util.Map;

public class BIDimensionFormulaFilter implements BIFilter {

    private final int treeCol;

    /**
     * Maps formula variable names to summary indexes of the tree column.
     */
    private final Map<String, Integer> paras;

    private final String formula;

    private static final double TRUE = 1;

    @Override
    public boolean match(int pos, final DataModelTree tree) {
        // A new calculator is built on every call, so no variable bindings carry over between
        // positions.
        ExpressionCalculator calculator = Expressions.calculator(formula);
        for (String key : paras.keySet()) {
            double d = tree.getSummary(treeCol, pos, paras.get(key));
            // Null or illegal summaries are bound as Primitive.NULL instead of as raw doubles.
            if (NullUtils.isNull(d) || NullUtils.isIllegal(d)) {
                calculator.addVariable(key, Primitive.NULL);
            } else {
                calculator.addVariable(key, d);
            }
        }
        // Exact equality: a result of 0.999 counts as no match.
        return CastUtils.toDouble(calculator.eval(ResultTypes.numberD())) == TRUE;
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }

    BIDimensionFormulaFilter(int treeCol, Map<String, Integer> paras, String formula) {
        this.treeCol = treeCol;
        this.paras = paras;
        this.formula = formula;
    }
}
