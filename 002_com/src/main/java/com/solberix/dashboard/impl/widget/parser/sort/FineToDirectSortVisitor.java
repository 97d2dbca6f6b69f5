/*
 * Converts dashboard dimension sort settings into base widget sort objects, with one visit method
 * per dimension sort kind and a new result built on each call. Target sorts become a CommonSort
 * keyed by target id. Custom and filter-custom sorts become a CustomSort carrying the details.
 * Field and filter-field sorts become a FieldSort whose field id is resolved through the
 * provider's config widget cell. Each sort type is mapped through WidgetTypeTranslator, so the
 * provider must supply a config cell whenever a field sort is visited.
 */
package com.solberix.dashboard.impl.widget.parser.sort;

import com.solberix.base.api.widget.sort.CommonSort;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.api.widget.sort.FieldSort;
import com.solberix.dashboard.api.widget.dimension.DimensionSortVisitor;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionCustomSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFieldSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFilterCustomSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFilterFieldSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionTargetSort;
import com.solberix.dashboard.api.widget.helper.WidgetTypeTranslator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;

/**
 * 将维度排序转换为组件排序
 */
public class FineToDirectSortVisitor implements DimensionSortVisitor<DimensionAndTargetSort> {

    /**
     * The provider is kept rather than its config cell, so the cell is fetched again at every
     * field id lookup.
     */
    private WidgetCellProvider widgetCellProvider;

    public FineToDirectSortVisitor(WidgetCellProvider widgetCellProvider) {
        this.widgetCellProvider = widgetCellProvider;
    }

    @Override
    public DimensionAndTargetSort visit(DimensionTargetSort sort) {
        CommonSort commonSort = new CommonSort();
        commonSort.setTargetId(sort.getTargetId());
        commonSort.setSortType(WidgetTypeTranslator.translateSort(sort.getSortType()));
        return commonSort;
    }

    @Override
    public DimensionAndTargetSort visit(DimensionCustomSort sort) {
        CustomSort customSort = new CustomSort();
        customSort.setCustomSortValues(sort.getDetails());
        return customSort;
    }

    /**
     * The dimension's field id is passed through getRealFieldId, so the FieldSort stores the
     * resolved id, not the one configured on the dimension.
     */
    @Override
    public DimensionAndTargetSort visit(DimensionFieldSort sort) {
        FieldSort directFieldSort = new FieldSort();
        String targetSortFieldId = sort.getFieldId();
        String targetFieldId = getConfigWidgetProvider().getRealFieldId(targetSortFieldId);
        directFieldSort.setTargetFieldId(targetFieldId);
        directFieldSort.setSortType(WidgetTypeTranslator.translateSort(sort.getSortType()));
        return directFieldSort;
    }

    /**
     * Filter custom sorts take the same CustomSort shape as plain custom sorts: only the details
     * are carried over, and no sort type is set.
     */
    @Override
    public DimensionAndTargetSort visit(DimensionFilterCustomSort sort) {
        CustomSort customSort = new CustomSort();
        customSort.setCustomSortValues(sort.getDetails());
        return customSort;
    }

    /**
     * Unlike the plain field sort, this reads the sort's target field id, which is then resolved
     * through the config cell in the same way.
     */
    @Override
    public DimensionAndTargetSort visit(DimensionFilterFieldSort sort) {
        FieldSort directFieldSort = new FieldSort();
        directFieldSort.setTargetFieldId(getConfigWidgetProvider().getRealFieldId(sort.getTargetFieldId()));
        directFieldSort.setSortType(WidgetTypeTranslator.translateSort(sort.getSortType()));
        return directFieldSort;
    }

    private ConfigWidgetCell getConfigWidgetProvider() {
        return widgetCellProvider.getConfigWidgetCell();
    }
}
