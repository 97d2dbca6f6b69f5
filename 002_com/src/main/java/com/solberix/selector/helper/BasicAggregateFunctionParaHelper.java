/*
 * Gives each basic aggregate function its parameter helper: constants carry the function and its
 * parameter names, a static map built from them looks a helper up by function, and nameOf turns a
 * missing entry into an error. Under the inherited count check, calls of functions without
 * parameter names must have exactly one argument.
 */
package com.solberix.selector.helper;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * One constant per BasicAggregateFunction, with the names of its extra parameters. Only PERCENTILE has one,
 * "percentile"; all others have none.
 */
public enum BasicAggregateFunctionParaHelper implements AggregateFunctionParaHelper<Object> {
    SUM(BasicAggregateFunction.SUM),
    MAX(BasicAggregateFunction.MAX),
    MIN(BasicAggregateFunction.MIN),
    AVG(BasicAggregateFunction.AVG),
    COUNT(BasicAggregateFunction.COUNT),
    DISTINCT_COUNT(BasicAggregateFunction.DISTINCT_COUNT),
    STANDARD_DEVIATION(BasicAggregateFunction.STANDARD_DEVIATION),
    MEDIAN(BasicAggregateFunction.MEDIAN),
    SUM_SQUARE(BasicAggregateFunction.SUM_SQUARE),
    VARIANCE(BasicAggregateFunction.VARIANCE),
    APPEND(BasicAggregateFunction.APPEND),
    PERCENTILE(BasicAggregateFunction.PERCENTILE, Collections.singletonList("percentile")),
    APPROXIMATE_DISTINCT_COUNT(BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT);

    /**
     * Filled in the static block, which runs after all constants exist; it holds one entry per
     * constant, keyed by its function.
     */
    private static final Map<BasicAggregateFunction, BasicAggregateFunctionParaHelper> VALUE_MAP;

    static {
        VALUE_MAP = new EnumMap<>(BasicAggregateFunction.class);
        for (BasicAggregateFunctionParaHelper helper : BasicAggregateFunctionParaHelper.values()) {
            VALUE_MAP.put(helper.function, helper);
        }
    }

    private final BasicAggregateFunction function;
    private final List<String> paraName;

    BasicAggregateFunctionParaHelper(BasicAggregateFunction function) {
        // Functions without extra parameters share the empty immutable list.
        this(function, Collections.<String>emptyList());
    }

    BasicAggregateFunctionParaHelper(BasicAggregateFunction function, List<String> paraName) {
        this.function = function;
        this.paraName = paraName;
    }

    @Override
    public String getFunctionName() {
        return function.getName();
    }

    @Override
    public List<String> getParaName() {
        return paraName;
    }

    public static BasicAggregateFunctionParaHelper nameOf(BasicAggregateFunction function) {
        // A null function and a function with no constant here both throw, with messages such as
        // "wrong function name: null".
        return Optional.ofNullable(function == null ? null : VALUE_MAP.get(function))
                .orElseThrow(() -> new IllegalArgumentException("wrong function name: " + function));
    }
}
