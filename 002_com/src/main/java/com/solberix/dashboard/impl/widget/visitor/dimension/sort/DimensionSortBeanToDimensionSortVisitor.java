/*
 * Converts each kind of dimension sort bean into its matching FineDimensionSort model, with one
 * overloaded visit method per bean class. Target sort beans become either a field sort or a target
 * sort, chosen by the bean's isSortField flag. Their numeric direction is translated by
 * getFineSortType. The two filter field sorts fix their direction from the bean class. Custom
 * sorts pass their details through unchanged.
 */
package com.solberix.dashboard.impl.widget.visitor.dimension.sort;

import com.solberix.dashboard.api.bean.widget.dimension.group.DimensionSortBeanVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionCustomSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionFilterASCSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionFilterCustomSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionFilterDESCSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionTargetSortBean;
import com.solberix.dashboard.api.widget.dimension.FineDimensionSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionCustomSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFieldSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFilterCustomSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFilterFieldSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionTargetSort;
import com.solberix.dashboard.api.widget.dimension.sort.FineSortType;
import com.solberix.exception.UnsupportedEngineException;

public class DimensionSortBeanToDimensionSortVisitor implements DimensionSortBeanVisitor<FineDimensionSort> {

    @Override
    public FineDimensionSort visit(DimensionCustomSortBean bean) {
        return new DimensionCustomSort(bean.getDetails());
    }

    @Override
    public FineDimensionSort visit(DimensionTargetSortBean bean) {
        // When the bean sorts by a field, only the field id is used and the sort target is
        // ignored; otherwise the sort target is used. In both cases a type other than 0, 1 or 3
        // (for example 2) makes getFineSortType throw UnsupportedEngineException before any sort
        // object is built.
        if (bean.isSortField()) {
            return new DimensionFieldSort(bean.getFieldId(), getFineSortType(bean.getType()));
        }
        return new DimensionTargetSort(bean.getSortTarget(), getFineSortType(bean.getType()));
    }

    @Override
    public FineDimensionSort visit(DimensionFilterCustomSortBean bean) {
        return new DimensionFilterCustomSort(bean.getDetails());
    }

    @Override
    public FineDimensionSort visit(DimensionFilterASCSortBean bean) {
        // Filter beans carry no numeric type, so the direction comes from which bean class was
        // visited rather than from a value on the bean.
        return new DimensionFilterFieldSort(bean.getTargetFieldId(), FineSortType.ASC);
    }

    @Override
    public FineDimensionSort visit(DimensionFilterDESCSortBean bean) {
        return new DimensionFilterFieldSort(bean.getTargetFieldId(), FineSortType.DESC);
    }

    // Maps the bean's numeric sort type (0 = asc, 1 = desc, 3 = none) to FineSortType
    private FineSortType getFineSortType(int type) {
        switch (type) {
            case 0:
                return FineSortType.ASC;
            case 1:
                return FineSortType.DESC;
            case 3:
                return FineSortType.NONE;
            default:
                // Type 2, negative values and anything above 3 land here, so callers get an
                // exception rather than a default order.
                throw new UnsupportedEngineException("unsupported sort type");

        }
    }
}
