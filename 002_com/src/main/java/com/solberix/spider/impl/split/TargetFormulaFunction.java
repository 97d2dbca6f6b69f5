/*
 * Describes statistics that are computed from simpler aggregates: average, standard deviation and
 * variance. Each constant holds a custom function's name and the ordered base parameters it takes,
 * drawn from sum, count and sum of squares. getFormula builds a call text with ${name}
 * placeholders from caller-supplied names. getDefaultFormula builds the same shape using the id
 * FormulaParserUtils.makeId gives for each position.
 */
package com.solberix.spider.impl.split;

import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.expression.impl.function.custom.CUSTOM_AVG;
import com.solberix.expression.impl.function.custom.CUSTOM_STANDARDDEVAITION;
import com.solberix.expression.impl.function.custom.CUSTOM_VARIANCE;
import com.solberix.utils.CompareUtils;

public enum TargetFormulaFunction {

    /**
     * Parameter order matters: getFormula and the default formula both put parameter i at argument
     * position i.
     */
    AVG(new CUSTOM_AVG().getName(), TargetFunctionPara.SUM, TargetFunctionPara.COUNT),
    STANDARD_DEVIATION(new CUSTOM_STANDARDDEVAITION().getName(), TargetFunctionPara.SUM,
            TargetFunctionPara.COUNT,
            TargetFunctionPara.SUMSQUARE), VARIANCE(new CUSTOM_VARIANCE().getName(), TargetFunctionPara.SUM, TargetFunctionPara.COUNT,
            TargetFunctionPara.SUMSQUARE);

    private final String name;
    private final TargetFunctionPara[] paras;

    TargetFormulaFunction(String name, TargetFunctionPara... paras) {
        this.name = name;
        this.paras = paras;
    }

    public TargetFunctionPara[] getParas() {
        return paras;
    }

    public TargetFunctionPara getPara(int i) {
        return paras[i];
    }

    public int getParaSize() {
        return paras.length;
    }

    public String getDefaultFormula() {
        return createDefaultFormula(name);
    }

    public String getFormula(String... paraNames) {
        // The caller must supply exactly one name per parameter; any other count throws
        // UnsupportedEngineException.
        if (CompareUtils.isEqual(paraNames.length, getParaSize())) {
            // Example: AVG with names s and c yields the CUSTOM_AVG name followed by (${s}, ${c}).
            StringBuilder stringBuilder = new StringBuilder(name).append("(");
            for (int i = 0; i < getParaSize(); i++) {
                stringBuilder.append("${").append(paraNames[i]).append("}");
                if (i != getParaSize() - 1) {
                    stringBuilder.append(", ");
                }
            }
            return stringBuilder.append(")").toString();
        } else {
            throw new UnsupportedEngineException("The paras length is wrong !");
        }
    }

    /**
     * Same shape as getFormula, but argument i is makeId(i) with no ${} wrapping.
     */
    private String createDefaultFormula(String name) {
        StringBuilder stringBuilder = new StringBuilder(name).append("(");
        for (int i = 0; i < getParaSize(); i++) {
            String paraId = createParaId(i);
            stringBuilder.append(paraId);
            if (i != getParaSize() - 1) {
                stringBuilder.append(", ");
            }
        }
        return stringBuilder.append(")").toString();
    }


    public static String createParaId(int i) {
        return FormulaParserUtils.makeId(i);
    }
}
