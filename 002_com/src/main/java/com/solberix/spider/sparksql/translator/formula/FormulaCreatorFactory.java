/*
 * Picks the Spark formula function by the projection's result type and hands out creators. Date,
 * Timestamp and Time use the timestamp function, and Double, Float, Long and Int use the numeric
 * one. Every other type, Bool and Decimal included, uses the string one. Each method returns a new
 * creator, which matters because a creator keeps its builder between calls.
 */
package com.solberix.spider.sparksql.translator.formula;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.spider.sparksql.udf.UdfType;

/**
 * 时间、数字、字符串
 */

public enum FormulaCreatorFactory {
    /**
     * Single shared instance; it holds no state.
     */
    INSTANCE;

    public SparkFormulaCreator sparkFormulaCreator(DisaggregateFormulaProjection projection, ProjectionVisitor<String> visitor) {
        switch (projection.getType()) {
            case Date:
            case Timestamp:
            case Time:
                return sparkTimestampFormulaCreator(visitor);
            case Double:
            case Float:
            case Long:
            case Int:
                return sparkFormulaCreator(visitor);
            default:
                return sparkStringFormulaCreator(visitor);
        }
    }

    public SparkFormulaCreator sparkFormulaCreator(ProjectionVisitor<String> visitor) {
        return new SparkFormulaCreator(visitor, UdfType.FORMULA.getUdfName());
    }

    public SparkFormulaCreator sparkStringFormulaCreator(ProjectionVisitor<String> visitor) {
        return new SparkFormulaCreator(visitor, UdfType.FORMULA_STRING.getUdfName());
    }

    public SparkFormulaCreator sparkTimestampFormulaCreator(ProjectionVisitor<String> visitor) {
        return new SparkFormulaCreator(visitor, UdfType.FORMULA_TIMESTAMP.getUdfName());
    }

    public FormulaCreator emptyFormulaCreator() {
        return new EmptyFormulaCreator();
    }

}
