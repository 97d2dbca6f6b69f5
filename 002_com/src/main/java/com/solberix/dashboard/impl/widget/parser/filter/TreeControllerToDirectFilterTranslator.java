/*
 * Tree translator whose filter sources point each used dimension's field at the table id given to
 * the constructor, and whose empty levels give no filter.
 */
package com.solberix.dashboard.impl.widget.parser.filter;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;

import java.util.List;

public class TreeControllerToDirectFilterTranslator extends TreeToDirectFilterTranslator {
    public TreeControllerToDirectFilterTranslator(Tree tree, List<Dimension> directDimensionList,String tableId) {
        super(tree, directDimensionList, tableId);
    }

    @Override
    protected FilterSource parseFilterSource(Dimension directDimension) {
        return new DefaultFieldFilterSource(directDimension.getFieldId(), tableId);
    }

    @Override
    protected Filter getEmptyFilter(FilterSource filterSource) {
        // Returning null means an empty tree or subtree makes parseFilter return null for that
        // level.
        return null;
    }
}
