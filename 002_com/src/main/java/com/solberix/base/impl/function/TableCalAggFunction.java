/*
 * Registers the table-calculation functions a formula may call. Each constant pairs a formula
 * function object with a parser that turns the call's argument array into a BITableCalFunction and
 * reports its SecondCalculateProperty. Callers find a constant with getAggFunction, or test a name
 * with isTableCalFunction or isCustom. All three compare the upper-cased input with each
 * function's name exactly. getTargetFunction then hands the arguments to that constant's parser.
 */
package com.solberix.base.impl.function;

import com.solberix.base.impl.function.parser.AccSumAggFunctionParser;
import com.solberix.base.impl.function.parser.EmptyTableCalAggFunctionParser;
import com.solberix.base.impl.function.parser.PeriodAnlsAggFunctionParser;
import com.solberix.base.impl.function.parser.PreviousPeriodAggFunctionParser;
import com.solberix.base.impl.function.parser.RankAnlsAggFunctionParser;
import com.solberix.base.impl.function.parser.SamePeriodAggFunctionParser;
import com.solberix.base.impl.function.parser.SecondCalculateProperty;
import com.solberix.base.impl.function.parser.TableCalAggFunctionParser;
import com.solberix.base.impl.function.parser.TotalAggFunctionParser;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;
import com.solberix.utils.CompareUtils;
import com.fr.function.ACC_SUM;
import com.fr.function.PERIOD_ANLS;
import com.fr.function.PERIOD_TD;
import com.fr.function.PREVIOUS_PERIOD;
import com.fr.function.RANK_ANLS;
import com.fr.function.SAME_PERIOD;
import com.fr.function.TOTAL;
import com.fr.script.AbstractFunction;

public enum TableCalAggFunction implements AggFunction {
    SAME_PERIOD(new SAME_PERIOD(), new SamePeriodAggFunctionParser()),
    PREVIOUS_PERIOD(new PREVIOUS_PERIOD(), new PreviousPeriodAggFunctionParser()),
    PERIOD_ANLS(new PERIOD_ANLS(), new PeriodAnlsAggFunctionParser()),
    RANK_ANLS(new RANK_ANLS(), new RankAnlsAggFunctionParser()),
    TOTAL(new TOTAL(), new TotalAggFunctionParser()),
    ACC_SUM(new ACC_SUM(), new AccSumAggFunctionParser()),
    /**
     * The only constant built with custom set to true. Its parser returns null for any arguments.
     */
    PERIOD_TD(new PERIOD_TD(), true, new EmptyTableCalAggFunctionParser()),
    ;

    private AbstractFunction function;
    private TableCalAggFunctionParser parser;
    /**
     * False for every constant built through the two-argument constructor.
     */
    private boolean custom;

    TableCalAggFunction(AbstractFunction function, TableCalAggFunctionParser parser) {
        this.function = function;
        this.parser = parser;
        this.custom = false;
    }

    TableCalAggFunction(AbstractFunction function, boolean custom, TableCalAggFunctionParser parser) {
        this.function = function;
        this.parser = parser;
        this.custom = custom;
    }

    @Override
    public AbstractFunction getExpression() {
        return function;
    }

    /**
     * Passes the call's full argument array through unchanged. Parsers look at the argument count
     * and at indexes 1 and 2. For example, TOTAL with arguments [x, 1] resolves to GROUP_SUM.
     */
    public BITableCalFunction getTargetFunction(Object[] para) {
        return parser.getFunction(para);
    }

    /**
     * Exact-name test over every constant; a null argument throws NullPointerException.
     */
    public static boolean isTableCalFunction(String function) {
        for (AggFunction aggFunction : TableCalAggFunction.values()) {
            if (CompareUtils.isEqual(function.toUpperCase(), aggFunction.getExpression().getName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isCustom() {
        return custom;
    }

    /**
     * Each call builds a fresh property object from the parser, so changing it does not alter
     * later results.
     */
    public SecondCalculateProperty getSecondCalculateProperty() {
        return parser.getSecondCalculateProperty();
    }

    /**
     * Throws UnsupportedOperationException when no name matches. The aggregate manager throws
     * UnsupportedEngineException for the same case.
     */
    public static TableCalAggFunction getAggFunction(String expression) {
        for (TableCalAggFunction target : TableCalAggFunction.values()) {
            if (CompareUtils.isEqual(target.getExpression().getName(), expression.toUpperCase())) {
                return target;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * True only when the name matches a constant that is also flagged custom. Among the constants
     * here, only PERIOD_TD qualifies.
     */
    public static boolean isCustom(String formula) {
        for (TableCalAggFunction function : TableCalAggFunction.values()) {
            if (CompareUtils.isEqual(formula.toUpperCase(), function.getExpression().getName()) && function.isCustom()) {
                return true;
            }
        }
        return false;
    }
}
