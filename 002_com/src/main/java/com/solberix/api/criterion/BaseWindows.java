/*
 * Static factory for window-function projections: ranking functions that take no argument, first
 * and last value fetchers that read a projection, and the basic aggregates applied over a window.
 * Each method builds a fresh object on every call, so callers never share or cache an instance
 * through it.
 */
package com.solberix.api.criterion;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.impl.criterion.projection.window.function.aggregate.AggregateBasicFunction;
import com.solberix.impl.criterion.projection.window.function.fetch.FirstValue;
import com.solberix.impl.criterion.projection.window.function.fetch.LastValue;
import com.solberix.impl.criterion.projection.window.function.rank.DenseRank;
import com.solberix.impl.criterion.projection.window.function.rank.PercentRank;
import com.solberix.impl.criterion.projection.window.function.rank.Rank;
import com.solberix.impl.criterion.projection.window.function.rank.RowNumber;

/**
 * Factory of window functions.
 */
public class BaseWindows {

    /**
     * Private so the class is used only through its static methods; it holds no state.
     */
    private BaseWindows() {
    }

    public static Rank rank() {
        return new Rank();
    }

    public static DenseRank denseRank() {
        return new DenseRank();
    }

    public static RowNumber rowNumber() {
        return new RowNumber();
    }

    public static PercentRank percentRank() {
        return new PercentRank();
    }

    /**
     * The projection is handed to FirstValue unchecked, so a null projection reaches it as is;
     * lastValue below works the same way.
     */
    public static FirstValue firstValue(Projection projection) {
        return new FirstValue(projection);
    }

    public static LastValue lastValue(Projection projection) {
        return new LastValue(projection);
    }

    /**
     * The five aggregate methods differ only in the BasicAggregateFunction constant given to
     * AggregateBasicFunction, so adding an aggregate means adding a constant there and a method
     * here.
     */
    public static AggregateBasicFunction sum(Projection projection) {
        return new AggregateBasicFunction(BasicAggregateFunction.SUM, projection);
    }

    public static AggregateBasicFunction avg(Projection projection) {
        return new AggregateBasicFunction(BasicAggregateFunction.AVG, projection);
    }

    public static AggregateBasicFunction max(Projection projection) {
        return new AggregateBasicFunction(BasicAggregateFunction.MAX, projection);
    }

    public static AggregateBasicFunction min(Projection projection) {
        return new AggregateBasicFunction(BasicAggregateFunction.MIN, projection);
    }

    public static AggregateBasicFunction count(Projection projection) {
        return new AggregateBasicFunction(BasicAggregateFunction.COUNT, projection);
    }
}
