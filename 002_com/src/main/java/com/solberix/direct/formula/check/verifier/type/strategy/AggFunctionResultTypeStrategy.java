/*
 * Checks the parameters of aggregate formula functions and gives their result type, throwing
 * FunctionParameterIllegalException when the count or types do not fit. The function name is
 * compared case-insensitively against three lists in turn. Count functions take one argument of
 * any type and return a number. MAX_AGG and MIN_AGG keep a string or date argument's type.
 * PERCENTILE_AGG needs two numbers, the second a constant fraction, and every other name needs
 * exactly one numeric argument.
 */
package com.solberix.direct.formula.check.verifier.type.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.utils.CollectionUtils;
import com.fr.general.ComparatorUtils;

import java.util.List;

public class AggFunctionResultTypeStrategy extends DirectFunctionNameTypeStrategy {
    public AggFunctionResultTypeStrategy() {
        super(
                "SUM_AGG",
                "MAX_AGG",
                "MIN_AGG",
                "AVG_AGG",
                "COUNT_AGG",
                "COUNTD_AGG",
                "SUM_SQUARE",
                "VAR_AGG",
                "MEDIAN_AGG",
                "STDEV_AGG",
                "PERCENTILE_AGG",
                "APPROX_COUNTD_AGG");
    }

    /**
     * Count-style names accept one argument of any type and always give Double.
     */
    private List<String> supportNonNumberResultNumber = CollectionUtils.list("COUNT_AGG", "COUNTD_AGG", "APPROX_COUNTD_AGG");
    /**
     * For these extremum names the result follows the argument: String for text, Date for dates,
     * otherwise Double.
     */
    private List<String> supportNonNumberResultNonNumber = CollectionUtils.list("MAX_AGG", "MIN_AGG");
    private List<String> twoParams = CollectionUtils.list("PERCENTILE_AGG");

    @Override
    public CheckType process(final String functionName, final List<CheckType> paras) throws FunctionParameterIllegalException {
        if (supportNonNumberResultNumber.stream().anyMatch(item -> ComparatorUtils.equalsIgnoreCase(functionName, item))) {
            if (paras.size() == 1) {
                return CheckTypeFactory.create(Type.Double);
            } else {
                throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_ONE_ANY_TYPE, functionName));
            }
        } else if (supportNonNumberResultNonNumber.stream().anyMatch(item -> ComparatorUtils.equalsIgnoreCase(functionName, item))) {
            if (paras.size() == 1) {
                // String is tested before date, so a type that passed both isString and isDate
                // would give String.
                if (isString(paras.get(0))) {
                    return CheckTypeFactory.create(Type.String);
                } else if (isDate(paras.get(0))) {
                    return CheckTypeFactory.create(Type.Date);
                } else {
                    return CheckTypeFactory.create(Type.Double);
                }
            } else {
                throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_ONE_ANY_TYPE, functionName));
            }
        } else if (twoParams.stream().anyMatch(item -> ComparatorUtils.equalsIgnoreCase(functionName, item))) {
            if (paras.size() == 2 && allNumber(paras)) {
                // The fraction must be a constant within [0, 1]. For example, 0.9 passes, while
                // 1.5 or a non-constant expression fails.
                if (!checkSecondParam(paras.get(1))) {
                    throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_SECOND_CONSTAN_BETWEEN_ZERO_AND_ONE, functionName));
                }
                return CheckTypeFactory.create(Type.Double);
            } else {
                throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TWO_NUMBER, functionName));
            }
        } else {
            // Remaining names such as SUM_AGG, AVG_AGG or STDEV_AGG need exactly one numeric
            // argument.
            if (paras.size() == 1 && isNumber(paras.get(0))) {
                return CheckTypeFactory.create(Type.Double);
            } else {
                throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_NUMBER, functionName));
            }
        }
    }

    private boolean checkSecondParam(CheckType param) {
        if (param.isConstant()) {
            // Parses the constant through its string form, so a constant 0.25 gives 0.25. Both
            // ends of the range are inclusive.
            double percentile = Double.valueOf(String.valueOf(param.getConstant()));
            return percentile >= 0D && percentile <= 1D;
        } else {
            return false;
        }
    }

}
