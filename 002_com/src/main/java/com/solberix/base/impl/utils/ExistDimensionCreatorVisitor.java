/*
 * Builds the ExistDimension for a dimension. Date and common dimensions stand alone as both main
 * dimension and sole member. A formula dimension is paired with itself plus every dimension it
 * depends on, found transitively among the list given to the constructor.
 */
package com.solberix.base.impl.utils;

import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.DimensionVisitor;
import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.api.widget.filter.source.ExistDimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class ExistDimensionCreatorVisitor implements DimensionVisitor<ExistDimension> {
    /**
     * Pool searched by id when expanding formula dependencies; base ids with no matching dimension
     * here are skipped.
     */
    private List<Dimension> dimensions;

    public ExistDimensionCreatorVisitor(List<Dimension> dimensions) {
        this.dimensions = dimensions;
    }

    @Override
    public ExistDimension visit(DateDimension dateDimension) {
        return new ExistDimension()
                .setDimensions(CollectionUtils.list(dateDimension))
                .setMainDimension(dateDimension);
    }

    @Override
    public ExistDimension visit(CommonDimension commonDimension) {
        return new ExistDimension()
                .setDimensions(CollectionUtils.list(commonDimension))
                .setMainDimension(commonDimension);
    }

    @Override
    public ExistDimension visit(FormulaDimension formulaDimension) {
        return ExistDimension.create(formulaDimension, traversalDimension(formulaDimension));
    }

    /**
     * Returns the dimension followed by its dependencies, depth first and in pool order, with
     * duplicates removed by equals. Example: F has base ids {a, g}, a is common and g is a formula
     * based on {a}. The children flatten to [a, g, a], distinct gives [a, g], and the result is
     * [F, a, g]. Base-id references must not loop back, or the recursion never ends.
     */
    private List<Dimension> traversalDimension(com.solberix.base.api.widget.dimension.Dimension dimension) {
        if (!(dimension instanceof FormulaDimension)) {
            return CollectionUtils.list(dimension);
        }
        List<Dimension> children = dimensions.stream().filter(subDimension -> {
            return ((FormulaDimension) dimension).getBaseTargetIds().contains(subDimension.getId());
        }).map(this::traversalDimension)
                .flatMap(Collection::stream)
                .distinct()
                .collect(Collectors.toList());
        return new ListBuilder().add(dimension).addAll(children).build();
    }
}
