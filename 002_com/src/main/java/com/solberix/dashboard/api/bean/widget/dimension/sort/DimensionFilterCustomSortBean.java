/*
 * Has the same shape as the plain custom sort, a list of values plus visitor dispatch, but returns
 * its own type code. Code that branches on getType can therefore tell the two apart even though
 * their fields match.
 */
package com.solberix.dashboard.api.bean.widget.dimension.sort;

import com.solberix.dashboard.api.bean.widget.dimension.group.DimensionSortBeanVisitor;

import java.util.List;

/**
 * 过滤后的自定义排序: the dimension values in the order the user set, applied to filtered values.
 */
public class DimensionFilterCustomSortBean implements AbstractDimensionSortBean {
    private List<String> details;

    public List<String> getDetails() {
        return details;
    }

    public void setDetails(List<String> details) {
        this.details = details;
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public <T> T accept(DimensionSortBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
