/*
 * Resolves a filter's source to the Dimension it refers to, using the lookup function passed in by
 * DetailsConditionTranslateVisitor. Target sources are looked up by target id and field sources by
 * field id.
 */
package com.solberix.base.direct.translate.impl.condition.details;

import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.selector.api.projection.Dimension;

import java.util.Optional;
import java.util.function.Function;

public class FilterSourceToDimensionVisitor implements FilterSourceVisitor<Optional<Dimension>> {

    private Function<String, Dimension> findDimension;

    public FilterSourceToDimensionVisitor(Function<String, Dimension> findDimension) {
        this.findDimension = findDimension;
    }

    @Override
    public Optional<Dimension> visit(TargetFilterSource source) {
        Dimension group = findDimension.apply(source.getTargetId());
        // A null lookup becomes an empty Optional, which the caller logs and skips.
        return Optional.ofNullable(group);
    }

    @Override
    public Optional<Dimension> visit(FieldFilterSource source) {
        Dimension dimension = findDimension.apply(source.getFieldId());
        return Optional.ofNullable(dimension);
    }
}
