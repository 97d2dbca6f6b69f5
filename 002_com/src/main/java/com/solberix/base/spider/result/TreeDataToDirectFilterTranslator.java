/*
 * Specializes TreeToDirectFilterTranslator for query results. Each dimension's filter source is an
 * ExistDimensionFilterSource for the table, built by ExistDimensionCreatorVisitor against the full
 * dimension list, and the empty case yields a FalseFilter.
 */
package com.solberix.base.spider.result;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.FalseFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.impl.utils.ExistDimensionCreatorVisitor;

import java.util.List;

public class TreeDataToDirectFilterTranslator extends TreeToDirectFilterTranslator {

    /**
     * ResultFilterParser passes a query's result tree together with the dimensions that produced
     * it and the widget's table id.
     */
    public TreeDataToDirectFilterTranslator(Tree tree, List<Dimension> directDimensionList, String tableId) {
        super(tree, directDimensionList, tableId);
    }


    @Override
    protected FilterSource parseFilterSource(Dimension dimension, List<Dimension> dimensionList) {
        return new ExistDimensionFilterSource(dimension.accept(new ExistDimensionCreatorVisitor(dimensionList)), tableId);
    }

    @Override
    protected Filter getEmptyFilter(FilterSource filterSource) {
        return new FalseFilter(filterSource);
    }
}
