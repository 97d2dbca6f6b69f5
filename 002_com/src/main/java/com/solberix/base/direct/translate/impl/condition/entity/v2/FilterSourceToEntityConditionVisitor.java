/*
 * Finds the column a filter source refers to and returns it as an optional Dimension, choosing by
 * the kind of source. Target sources yield no dimension. A field source that wraps an existing
 * widget dimension is resolved by running a fresh group translator over that dimension's
 * sub-dimensions and reading the projection for its main dimension. Any other field source is
 * looked up by field id through the translator given to the constructor.
 */
package com.solberix.base.direct.translate.impl.condition.entity.v2;

import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.direct.impl.parser.projection.DefaultProjectionParser;
import com.solberix.base.direct.translate.impl.group.AbstractGroupDirectTranslator;
import com.solberix.base.direct.translate.impl.group.GroupDirectTranslator;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FieldDimension;

import java.util.ArrayList;
import java.util.Optional;

public class FilterSourceToEntityConditionVisitor implements FilterSourceVisitor<Optional<Dimension>> {
    /**
     * Supplies entity dimensions by field id for plain field sources.
     */
    private AbstractGroupDirectTranslator groupDirectTranslator;
    /**
     * Passed to each new projection parser built for existing-dimension sources.
     */
    private WidgetTable widgetTable;

    public FilterSourceToEntityConditionVisitor(
            AbstractGroupDirectTranslator groupDirectTranslator, WidgetTable widgetTable) {
        this.groupDirectTranslator = groupDirectTranslator;
        this.widgetTable = widgetTable;
    }

    @Override
    public Optional<Dimension> visit(TargetFilterSource source) {
        // Target sources map to no column here, so the caller gets an empty result.
        return Optional.empty();
    }

    @Override
    public Optional<Dimension> visit(FieldFilterSource source) {
        if (source instanceof ExistDimensionFilterSource) {
            return getProjectionFromExistDimension((ExistDimensionFilterSource) source);
        } else {
            // A null from the lookup becomes an empty Optional rather than an exception.
            FieldDimension projection = groupDirectTranslator.getDimensionFromEntity(source.getFieldId());
            return Optional.ofNullable(projection);
        }
    }

    private Optional<Dimension> getProjectionFromExistDimension(ExistDimensionFilterSource source) {
        try {
            DefaultProjectionParser projectionParser = new DefaultProjectionParser(widgetTable);
            // Builds a separate translator, so the translator held by this visitor stays in place
            // for lookups in later visits of field sources.
            AbstractGroupDirectTranslator existTranslator = new GroupDirectTranslator(source.getDimension().getDimensions(), new ArrayList<>(), projectionParser);
            // Runs the translation first; the main dimension's projection is then read from this
            // same translator.
            existTranslator.translate();
            Dimension projection = existTranslator.getExtraProjectionFromWidgetDimension(source.getDimension().getMainDimension());
            return projection == null ? Optional.empty() : Optional.ofNullable(projection);
        } catch (Exception e) {
            // Any failure, including one from the translation, is rethrown as
            // NoFieldFoundException, and only the message is passed on.
            throw new NoFieldFoundException(e.getMessage());
        }
    }
}
