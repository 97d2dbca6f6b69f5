/*
 * Static factory methods that build the three summary kinds, each passing its arguments straight
 * to the matching constructor.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.summary;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.constant.Type;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;
import com.solberix.selector.impl.projection.AggDimension;

import java.util.Map;

public class HyperSummaries {
    /**
     * Leaves the property empty; the result type is taken from the dimension.
     */
    public static BasicHyperSummary basic(AggDimension dimension, HyperSummaryType type) {
        return new BasicHyperSummary(dimension, type);
    }

    public static BasicHyperSummary basic(TargetProperty property, AggDimension dimension, HyperSummaryType type) {
        return new BasicHyperSummary(property, dimension, type);
    }


    /**
     * Without a type, the formula summary's result type defaults to Double and its property is
     * empty; a null map becomes an empty one.
     */
    public static FormulaHyperSummary formula(String formula, Map<String, HyperSummary> paras) {
        return new FormulaHyperSummary(formula, paras);
    }

    /**
     * Note the argument order: property comes first here but third in the constructor it calls.
     */
    public static FormulaHyperSummary formula(TargetProperty property, String formula, Map<String, HyperSummary> paras, Type type) {
        return new FormulaHyperSummary(formula, paras, property, type);
    }

    public static FormulaHyperSummary formula(String formula, Map<String, HyperSummary> paras, Type type) {
        return new FormulaHyperSummary(formula, paras, type);
    }

    /**
     * The result type is copied from the wrapped summary, so summary must not be null.
     */
    public static MetricHyperSummary metric(TargetProperty property, HyperSummary summary, HyperSummaryType type) {
        return new MetricHyperSummary(property, summary, type);
    }

    public static MetricHyperSummary metric(HyperSummary summary, HyperSummaryType type) {
        return new MetricHyperSummary(summary, type);
    }
}
