/*
 * A custom sort holding the dimension values in a list. Its type code is fixed at 2, and accept
 * returns what the visitor's overload for this class returns.
 */
package com.solberix.dashboard.api.bean.widget.dimension.sort;

import com.solberix.dashboard.api.bean.widget.dimension.group.DimensionSortBeanVisitor;

import java.util.List;

/**
 * 自定义排序: the dimension values in the order the user set.
 */
public class DimensionCustomSortBean implements AbstractDimensionSortBean {
    /**
     * Null until set; the setter keeps the caller's list as it is.
     */
    private List<String> details;

    public List<String> getDetails() {
        return details;
    }

    public void setDetails(List<String> details) {
        this.details = details;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public <T> T accept(DimensionSortBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
