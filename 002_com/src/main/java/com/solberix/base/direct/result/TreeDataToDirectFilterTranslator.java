/*
 * Specializes TreeToDirectFilterTranslator for tree data: each dimension's filter source is an
 * exist-dimension source built from the full dimension list and the inherited table id. When the
 * translator needs an empty filter, it yields a FalseFilter, so nothing matches.
 */
package com.solberix.base.direct.result;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.FalseFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.impl.utils.ExistDimensionCreatorVisitor;

import java.util.List;

public class TreeDataToDirectFilterTranslator extends TreeToDirectFilterTranslator {
    public TreeDataToDirectFilterTranslator(Tree tree, List<Dimension> directDimensionList, String tableId) {
        super(tree, directDimensionList, tableId);
    }

    @Override
    protected FilterSource parseFilterSource(Dimension dimension, List<Dimension> dimensionList) {
        // ExistDimensionCreatorVisitor is given the whole dimension list along with the dimension
        // being converted.
        return new ExistDimensionFilterSource(dimension.accept(new ExistDimensionCreatorVisitor(dimensionList)), tableId);
    }

    @Override
    protected Filter getEmptyFilter(FilterSource filterSource){
        // An empty selection here rejects every row rather than accepting all.
        return new FalseFilter(filterSource);
    }

}
