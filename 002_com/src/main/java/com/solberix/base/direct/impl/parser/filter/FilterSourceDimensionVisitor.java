/*
 * Resolves a filter source to a BIDimension through the dimension parser, wrapping the outcome in
 * an Optional. Target sources are looked up by target id, and sources built on an existing
 * dimension go through that dimension's main dimension. Any other field source yields empty.
 */
package com.solberix.base.direct.impl.parser.filter;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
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
        // Only ExistDimensionFilterSource can resolve here; plain field sources return empty so
        // the caller falls back to target lookup.
        if (source instanceof ExistDimensionFilterSource) {
            return getBIDimensionFromExistDimension((ExistDimensionFilterSource) source);
        }
        return Optional.empty();
    }

    public Optional<BIDimension> getBIDimensionFromExistDimension(ExistDimensionFilterSource source) {
        try {
            final BIDimension biDimension = dimensionParser.getExtraBIDimensionFromFineDimension(source.getDimension().getMainDimension());
            return Optional.ofNullable(biDimension);
        } catch (Exception e) {
            throw new NoFieldFoundException(e.getMessage());
        }
    }
}
