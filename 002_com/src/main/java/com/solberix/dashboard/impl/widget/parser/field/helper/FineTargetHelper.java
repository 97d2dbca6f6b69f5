/*
 * Static helpers that read properties of a FineTarget, supply a default where the calculation is
 * missing, and test whether a formula uses an aggregate function. Most methods pass straight
 * through to the target. getShownName turns any failure into a RuntimeEngineException that names
 * the target id. hasAggregateFunction first rewrites the formula through
 * getFormulaWithoutFieldName and then scans the rewritten text, so the two methods must stay in
 * step.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.impl.function.AggFunctionManager;
import com.solberix.base.impl.function.FixedFunctionManager;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.solberix.dashboard.api.bean.widget.dimension.calculation.WidgetTargetNoParamCalculationType;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.exception.RuntimeEngineException;

import java.util.List;

/**
 * 取值项
 */
public class FineTargetHelper {
    /**
     * 取值项ID
     */
    public static String getDId(FineTarget target) {
        return target.getId();
    }

    public static String getCounterDep(FineTarget target) {
        return target.getCounterDep();
    }

    public static boolean isUseBaseFilter(FineTarget target) {
        return target.isUseBaseFilter();
    }

    public static String getShownName(FineTarget target) {
        try{
            return target.getText();
        } catch (Exception e) {
            throw new RuntimeEngineException("unable to get shown name for dimension: " + target.getId());
        }
    }

    public static int getTargetType(FineTarget target) {
        return target.getTargetType();
    }

    public static boolean isUsed(FineTarget target) {
        return target.isUsed();
    }

    public static WidgetTargetCalculationType getCalculationType(FineTarget target) {
        WidgetTargetCalculationType type = target.getCalculation();
        if (null != type) {
            return type;
        }
        // A null calculation is replaced by a fresh no-parameter calculation type, so callers
        // never receive null.
        return new WidgetTargetNoParamCalculationType();
    }

    public static boolean getIsSecond(FineTarget target) {
        return target.isRepeatCal();
    }

    public static boolean hasAggregateFunction(String formula, List<String> baseTargetIds) {
        String formulaWithoutFieldName = getFormulaWithoutFieldName(formula, baseTargetIds);
        // Returns true only when some default aggregate function name appears as a substring of
        // the rewritten formula and no fixed function is found in it. A fixed function anywhere
        // makes the result false, even when an aggregate is present.
        return AggFunctionManager.INSTANCE.getDefaultAggFunctions().stream().anyMatch(value -> formulaWithoutFieldName.contains(value.getExpression().getName()))
                && !FixedFunctionManager.hasFixedFunction(formulaWithoutFieldName);
    }

    private static String getFormulaWithoutFieldName(String formula, List<String> baseTargetIds) {
        for (int i = 0; i < baseTargetIds.size(); i++) {
            // Each bracketed base target id is replaced by an index-based id from makeId, so the
            // function-name scan sees position names rather than the ids' own text. For example,
            // with ids [x, y] the bracketed x becomes makeId(0) and the bracketed y becomes
            // makeId(1).
            formula = formula.replace(FormulaParserUtils.bracketsId(baseTargetIds.get(i)), FormulaParserUtils.makeId(i));
        }
        // The contains checks in hasAggregateFunction run against this upper-cased form.
        return formula.toUpperCase();
    }
}
