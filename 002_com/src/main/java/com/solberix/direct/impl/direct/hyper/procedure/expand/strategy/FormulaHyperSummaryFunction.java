/*
 * Lists the functions that can be rebuilt from basic aggregate parts and renders their formula
 * text. Each constant takes its name from a custom function class and its parameters in a fixed
 * order: average from sum and count, standard deviation and variance from sum, count and sum of
 * squares. A parameter's index picks its id, its position in the formula and its key in the
 * parameter map.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand.strategy;

import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.expression.impl.function.custom.CUSTOM_AVG;
import com.solberix.expression.impl.function.custom.CUSTOM_STANDARDDEVAITION;
import com.solberix.expression.impl.function.custom.CUSTOM_VARIANCE;
import com.solberix.utils.CompareUtils;

public enum FormulaHyperSummaryFunction {

    AVG(new CUSTOM_AVG().getName(), HyperSummaryTypePara.SUM, HyperSummaryTypePara.COUNT),

    STANDARD_DEVIATION(new CUSTOM_STANDARDDEVAITION().getName(), HyperSummaryTypePara.SUM, HyperSummaryTypePara.COUNT, HyperSummaryTypePara.SUMSQUARE),
    VARIANCE(new CUSTOM_VARIANCE().getName(), HyperSummaryTypePara.SUM, HyperSummaryTypePara.COUNT, HyperSummaryTypePara.SUMSQUARE);
    private final HyperSummaryTypePara[] paras;
    private final String name;

    FormulaHyperSummaryFunction(String name, HyperSummaryTypePara... paras) {
        this.name = name;
        this.paras = paras;
    }

    public HyperSummaryTypePara[] getParas() {
        return paras;
    }

    public HyperSummaryTypePara getPara(int index) {
        return paras[index];
    }

    public int getParaSize() {
        return paras.length;
    }

    public String getDefaultFormula() {
        return createDefaultFormula(name);
    }

    public String getFormula(String... paraNames) {
        String formula;
        // The number of names must equal the parameter count, or an UnsupportedEngineException is
        // thrown. Example: AVG with names a and b gives the function name followed by (${a},
        // ${b}).
        if (CompareUtils.isEqual(paraNames.length, getParaSize())) {
            StringBuilder builder = new StringBuilder(name);
            builder.append("(");
            for (int i = 0; i < getParaSize(); i++) {
                builder.append("${" + paraNames[i] + "}");
                if (i != getParaSize() - 1) {
                    builder.append(", ");
                }
            }
            builder.append(")");
            formula = builder.toString();
        } else {
            throw new UnsupportedEngineException("The paras length is wrong !");
        }
        return formula;
    }

    private String createDefaultFormula(String name) {
        StringBuilder builder = new StringBuilder(name);
        builder.append("(");
        // Joins the parameter ids for indices 0 up to size minus one with a comma and space inside
        // the function name's parentheses.
        for (int i = 0; i < getParaSize(); i++) {
            String paraId = createParaId(i);
            builder.append(paraId);
            if (i != getParaSize() - 1) {
                builder.append(", ");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    public static String createParaId(int id) {
        return FormulaParserUtils.makeId(id);
    }

}
