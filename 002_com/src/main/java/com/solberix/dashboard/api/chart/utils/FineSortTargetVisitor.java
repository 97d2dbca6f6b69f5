/*
 * Reduces a dimension sort to the id it sorts by: a target sort gives its target id, a field sort
 * gives its field id, and a filter field sort gives its target field id, while both custom sorts
 * give an empty string rather than null.
 */
package com.solberix.dashboard.api.chart.utils;

import com.solberix.dashboard.api.widget.dimension.DimensionSortVisitor;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionCustomSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFieldSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFilterCustomSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFilterFieldSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionTargetSort;

public class FineSortTargetVisitor implements DimensionSortVisitor<String> {
    @Override
    public String visit(DimensionTargetSort sort) {
        return sort.getTargetId();
    }

    @Override
    public String visit(DimensionCustomSort sort) {
        return "";
    }

    @Override
    public String visit(DimensionFieldSort sort) {
        return sort.getFieldId();
    }

    @Override
    public String visit(DimensionFilterFieldSort sort) {
        return sort.getTargetFieldId();
    }

    @Override
    public String visit(DimensionFilterCustomSort sort) {
        return "";
    }
}
