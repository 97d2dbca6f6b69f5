/*
 * Resolves a filter source to the BIDimension it refers to, or to an empty Optional when it names
 * no dimension. Target sources are looked up by their target id; among field sources only those
 * built on an existing dimension resolve, through that dimension's main dimension.
 */
package com.solberix.base.spider.impl.parser.filter;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.exception.NoFieldFoundException;

import java.util.Optional;

public class FilterSourceDimensionVisitor implements FilterSourceVisitor<Optional<BIDimension>> {
    private DimensionParser dimensionParser;

    public FilterSourceDimensionVisitor(DimensionParser dimensionParser) {
        this.dimensionParser = dimensionParser;
    }

    @Override
    public Optional<BIDimension> visit(TargetFilterSource source) {
        BIDimension biDimensionByKey = dimensionParser.getBIDimensionByKey(source.getTargetId());
        return Optional.ofNullable(biDimensionByKey);
    }

    @Override
    public Optional<BIDimension> visit(FieldFilterSource source) {
        // Plain field sources give empty here, so the caller goes on to try them as targets.
        if (source instanceof ExistDimensionFilterSource) {
            return getBIDimensionFromExistDimension((ExistDimensionFilterSource) source);
        }
        return Optional.empty();
    }

    public Optional<BIDimension> getBIDimensionFromExistDimension(ExistDimensionFilterSource source) {
        // Any failure in the lookup is rethrown as NoFieldFoundException carrying only the
        // original message; a null result becomes an empty Optional.
        try {
            BIDimension biDimension = dimensionParser.getExtraBIDimensionFromDimension(
                    source.getDimension().getMainDimension());
            return Optional.ofNullable(biDimension);
        } catch (Exception e) {
            throw new NoFieldFoundException(e.getMessage());
        }
    }
}
