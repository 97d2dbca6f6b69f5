/*
 * Expands a period-to-date request into a formula target that compares a group total with the
 * same-period value of that total. Two group-total table-calculation targets are built over the
 * input target. The second is wrapped in a same-period target whose function comes from the
 * parameters. A formula target then combines the first total and the same-period target.
 */
package com.solberix.base.direct.formula;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.impl.function.parser.AccSumAggFunctionParser;
import com.solberix.base.impl.function.parser.SamePeriodAggFunctionParser;
import com.solberix.base.impl.function.parser.SecondCalculateProperty;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.MapBuilder;

public class PERIODTDParser {
    private AccSumAggFunctionParser accSumAggFunctionParser = new AccSumAggFunctionParser();
    private SamePeriodAggFunctionParser samePeriodAggFunctionParser = new SamePeriodAggFunctionParser();

    public BITarget parse(BITarget biTarget, Object[] paras, boolean isSecond, AliasChecker checker) {
        // The same-period function is derived from the parameters, so at least one is required.
        if (paras.length == 0) {
            throw new UnsupportedEngineException("Custom function parameter is empty!");
        }
        BITableCalFunction total = BITableCalFunction.GROUP_TOTAL;
        BITableCalFunction samePeriod = samePeriodAggFunctionParser.getFunction(paras);
        BITableCalSingleTarget totalTarget = new BITableCalSingleTarget(biTarget, total, biTarget.getProperty());
        // Each built target's second-calculation flag comes from isSecond, using the property of
        // the parser that matches that target's role.
        totalTarget.setSecond(isSecond(isSecond, accSumAggFunctionParser.getSecondCalculateProperty()));
        totalTarget.setName(getAlias(biTarget, checker, total));

        // A separate total object is built to feed the same-period target, so the formula's $0$
        // and the inner input of $1$ are distinct instances.
        BITableCalSingleTarget totalTarget1 = new BITableCalSingleTarget(biTarget, total, biTarget.getProperty());
        totalTarget1.setSecond(isSecond(isSecond, accSumAggFunctionParser.getSecondCalculateProperty()));
        totalTarget1.setName(getAlias(biTarget, checker, total));
        BITableCalSingleTarget samePeriodTarget1 = new BITableCalSingleTarget(totalTarget1, samePeriod, biTarget.getProperty());
        samePeriodTarget1.setSecond(isSecond(isSecond, samePeriodAggFunctionParser.getSecondCalculateProperty()));
        samePeriodTarget1.setName(getAlias(totalTarget1, checker, samePeriod));

        // Yields the relative change. For example, a total of 120 against a same-period value of
        // 100 gives 120/100 - 1 = 0.2.
        BIFormulaTarget biFormulaTarget = new BIFormulaTarget("$0$/$1$ - 1", new MapBuilder<String, BITarget>().add("$0$", totalTarget).add("$1$", samePeriodTarget1).build(), biTarget.getProperty());
        biFormulaTarget.setName(checker.getAlias("PERIOD_TD"));
        return biFormulaTarget;
    }

    private String getAlias(BITarget biTarget, AliasChecker checker, BITableCalFunction function) {
        return checker.getAlias(function.getFunctionName() + "(" + biTarget.getName() + ")");
    }

    private boolean isSecond(boolean isSecond, SecondCalculateProperty secondCalculateProperty) {
        // A pinned property overrides the caller's flag with its own support setting. Otherwise
        // the caller's isSecond is used.
        if (secondCalculateProperty.isPin()) {
            return secondCalculateProperty.isSupport();
        }
        return isSecond;
    }
}
