/*
 * Value bean attaching a shape code and a color to a FilterBean. It is the element type of
 * TableDimensionShapeBean's filter list, so its equals decides when two such lists match.
 */
package com.solberix.dashboard.api.bean.widget.dimension.setting;

import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.fr.stable.AssistUtils;

public class TableDimensionShapeFilterBean {
    private FilterBean filterBean;
    /**
     * Defaults mirror TableDimensionShapeBean: shape -1, an empty color, and a null filter until
     * one is set.
     */
    private int shape = -1;
    private String color = "";

    public FilterBean getFilterBean() {
        return filterBean;
    }

    public void setFilterBean(FilterBean filterBean) {
        this.filterBean = filterBean;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        // Compares shape, filter and color; hashCode covers the same three fields.
        return o instanceof TableDimensionShapeFilterBean &&
                AssistUtils.equals(shape, ((TableDimensionShapeFilterBean) o).shape) &&
                AssistUtils.equals(filterBean, ((TableDimensionShapeFilterBean) o).filterBean) &&
                AssistUtils.equals(color, ((TableDimensionShapeFilterBean) o).color);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(filterBean, shape, color);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
