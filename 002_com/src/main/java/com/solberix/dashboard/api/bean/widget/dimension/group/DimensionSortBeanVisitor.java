/*
 * Visitor over five dimension sort bean kinds: custom, target-based, and filter-based custom,
 * ascending and descending. Each kind has its own overload returning a caller-chosen T, so code
 * that handles sorting picks behaviour by the bean's runtime class without instanceof chains.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group;

import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionCustomSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionFilterASCSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionFilterCustomSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionFilterDESCSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionTargetSortBean;

public interface DimensionSortBeanVisitor<T> {
    /**
     * One overload per sort class; a new sort kind needs a new overload here and an implementation
     * in each visitor.
     */
    T visit(DimensionCustomSortBean sort);

    T visit(DimensionTargetSortBean sort);

    T visit(DimensionFilterCustomSortBean sort);

    T visit(DimensionFilterASCSortBean sort);

    T visit(DimensionFilterDESCSortBean sort);

}
