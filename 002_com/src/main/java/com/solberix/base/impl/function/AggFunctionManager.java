/*
 * Resolves aggregate function names taken from formulas. Each lookup walks the DefaultAggFunction
 * constants in declaration order and compares the upper-cased input with each wrapped function's
 * name. getAggFunction turns a name into its engine BasicAggregateFunction, while isAggFunction
 * runs the same test and returns a boolean. hasAggFunction searches a whole formula for any
 * aggregate name. getAllFunction also takes in the TableCalAggFunction functions. The single
 * constant holds no state.
 */
package com.solberix.base.impl.function;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.script.AbstractFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum AggFunctionManager {

    /**
     * 单例
     */
    INSTANCE;

    /**
     * Returns the first constant that accepts the name, and throws UnsupportedEngineException when
     * none does.
     */
    public BasicAggregateFunction getAggFunction(String functionName) {
        for (DefaultAggFunction target : DefaultAggFunction.values()) {
            if (target.accept(functionName)) {
                return target.getFunction();
            }
        }
        throw new UnsupportedEngineException();
    }

    public boolean isAggFunction(String functionName) {
        for (DefaultAggFunction function : DefaultAggFunction.values()) {
            if (function.accept(functionName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is a substring test, not an exact match, so a name found anywhere in the formula
     * counts. The formula must be non-null because it is upper-cased.
     */
    public boolean hasAggFunction(String formula) {
        for (DefaultAggFunction agg : DefaultAggFunction.values()) {
            if (StringUtils.contains(formula.toUpperCase(), agg.getExpression().getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new mutable list on each call, so a caller can change it without affecting the
     * enum.
     */
    public List<AggFunction> getDefaultAggFunctions() {
        List<AggFunction> functions = new ArrayList<AggFunction>();
        functions.addAll(Arrays.asList(DefaultAggFunction.values()));
        return functions;
    }

    /**
     * Lists the default aggregates first and then the table calculations, each group in
     * declaration order.
     */
    public List<AbstractFunction> getAllFunction() {
        List<AbstractFunction> functions = new ArrayList<AbstractFunction>();
        Arrays.stream(DefaultAggFunction.values()).forEach(aggFunction -> functions.add(aggFunction.getExpression()));
        Arrays.stream(TableCalAggFunction.values()).forEach(aggFunction -> functions.add(aggFunction.getExpression()));
        return functions;
    }

    /**
     * True only for plain, distinct and approximate distinct counts.
     */
    public boolean isCountAgg(BasicAggregateFunction function) {
        return CompareUtils.isEqual(function, BasicAggregateFunction.COUNT) ||
                CompareUtils.isEqual(function, BasicAggregateFunction.DISTINCT_COUNT) ||
                CompareUtils.isEqual(function, BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT);
    }
}
