/*
 * Applies a caller-supplied function only when the visited dimension group is a DimensionTypeGroup
 * and wraps the result in an Optional. Every other group kind it handles returns Optional.empty().
 * A caller can therefore run one visitor over any group and use isPresent to tell type-based
 * groups from the rest.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.dashboard.api.widget.dimension.DimensionGroupVisitor;
import com.solberix.dashboard.api.widget.dimension.group.DimensionIdGroup;
import com.solberix.dashboard.api.widget.dimension.group.DimensionTypeGroup;
import com.solberix.dashboard.api.widget.dimension.group.NoGroup;
import com.solberix.dashboard.api.widget.dimension.group.SummaryTypeGroup;
import com.solberix.dashboard.api.widget.dimension.group.number.NumberDimensionIntervalGroup;
import com.solberix.dashboard.api.widget.dimension.group.string.StringDimensionCustomGroup;

import java.util.Optional;
import java.util.function.Function;

public class DateDimensionGroupProcessVisitor<T> implements DimensionGroupVisitor<Optional<T>> {

    /**
     * Set once in the constructor and reused for every DimensionTypeGroup visit; no other visit
     * calls it.
     */
    private Function<DimensionTypeGroup, T> function;

    public DateDimensionGroupProcessVisitor(Function<DimensionTypeGroup, T> function) {
        this.function = function;
    }

    @Override
    public Optional<T> visit(StringDimensionCustomGroup visitor) {
        return Optional.empty();
    }

    @Override
    public Optional<T> visit(DimensionIdGroup visitor) {
        return Optional.empty();
    }

    @Override
    public Optional<T> visit(DimensionTypeGroup visitor) {

        // Optional.of throws NullPointerException on a null value, so the function must return a
        // non-null result for every DimensionTypeGroup it receives.
        return Optional.of(function.apply(visitor));
    }

    @Override
    public Optional<T> visit(NoGroup noGroup) {
        return Optional.empty();
    }

    @Override
    public Optional<T> visit(NumberDimensionIntervalGroup visitor) {
        return Optional.empty();
    }

    @Override
    public Optional<T> visit(SummaryTypeGroup visitor) {
        return Optional.empty();
    }
}
