/*
 * Binds each listed FixedAggregateFunction to the parameter names its aggregate takes, and
 * provides a reverse lookup from function to helper. The static block fills an EnumMap from
 * values(), which already holds every constant because enum constants are built before static
 * initializers run. nameOf reads that map and throws IllegalArgumentException for a function with
 * no entry.
 */
package com.solberix.selector.helper;

import com.solberix.selector.api.projection.FixedAggregateFunction;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public enum FixedAggregateFunctionParaHelper implements AggregateFunctionParaHelper<Object> {
    /**
     * enum function def
     */
    SUM(FixedAggregateFunction.SUM),
    MAX(FixedAggregateFunction.MAX),
    MIN(FixedAggregateFunction.MIN),
    AVG(FixedAggregateFunction.AVG),
    COUNT(FixedAggregateFunction.COUNT),
    DISTINCT_COUNT(FixedAggregateFunction.DISTINCT_COUNT),
    SUM_SQUARE(FixedAggregateFunction.SUM_SQUARE),
    VARIANCE(FixedAggregateFunction.VARIANCE),
    MEDIAN(FixedAggregateFunction.MEDIAN),
    STANDARD_DEVIATION(FixedAggregateFunction.STANDARD_DEVIATION),
    APPEND(FixedAggregateFunction.APPEND),
    /**
     * Only PERCENTILE declares a parameter name; every other constant gets an empty list through
     * the one-argument constructor.
     */
    PERCENTILE(FixedAggregateFunction.PERCENTILE, Collections.singletonList("percentile")),
    APPROXIMATE_DISTINCT_COUNT(FixedAggregateFunction.APPROXIMATE_DISTINCT_COUNT);

    private static final Map<FixedAggregateFunction, FixedAggregateFunctionParaHelper> VALUE_MAP;

    static {
        VALUE_MAP = new EnumMap<>(FixedAggregateFunction.class);
        for (FixedAggregateFunctionParaHelper helper : FixedAggregateFunctionParaHelper.values()) {
            VALUE_MAP.put(helper.function, helper);
        }
    }

    private final FixedAggregateFunction function;
    private final List<String> paraName;

    FixedAggregateFunctionParaHelper(FixedAggregateFunction function) {
        this(function, Collections.emptyList());
    }

    FixedAggregateFunctionParaHelper(FixedAggregateFunction function, List<String> paraName) {
        this.function = function;
        this.paraName = paraName;
    }

    @Override
    public String getFunctionName() {
        return function.getName();
    }

    @Override
    public List<String> getParaName() {
        // Returns the list fixed at construction; both Collections.emptyList and singletonList are
        // immutable, so callers cannot add names to it.
        return paraName;
    }

    public static FixedAggregateFunctionParaHelper nameOf(FixedAggregateFunction function) {
        return Optional.ofNullable(VALUE_MAP.get(function)).orElseThrow(() -> new IllegalArgumentException("wrong function name: " + function.getName()));
    }

}
