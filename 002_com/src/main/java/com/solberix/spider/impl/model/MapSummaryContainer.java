/*
 * Exposes a map's values as numeric summaries, converting each stored value with a function at
 * lookup time.
 */
package com.solberix.spider.impl.model;

import java.util.Map;
import java.util.function.Function;

public class MapSummaryContainer<KEY, VALUE> implements SummaryContainer<KEY> {

    private Map<KEY, VALUE> map;
    private Function<VALUE, Double> function;

    private MapSummaryContainer(Map<KEY, VALUE> map, Function<VALUE, Double> function) {
        this.map = map;
        this.function = function;
    }

    public static <KEY> SummaryContainer<KEY> create(Map<KEY, Double> map) {
        // Identity conversion, for maps that already hold doubles.
        return new MapSummaryContainer(map, d -> d);
    }

    public static <KEY, VALUE> SummaryContainer<KEY> create(Map<KEY, VALUE> map, Function<VALUE, Double> function) {
        return new MapSummaryContainer(map, function);
    }

    @Override
    public double getSummary(KEY key) {
        // A missing key yields -Double.MAX_VALUE, the lowest finite double, so it ranks below any
        // present summary.
        return map.containsKey(key) ? function.apply(map.get(key)) : -Double.MAX_VALUE;
    }
}
