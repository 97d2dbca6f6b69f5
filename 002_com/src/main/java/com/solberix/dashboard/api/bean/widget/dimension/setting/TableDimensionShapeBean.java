/*
 * Value bean holding a shape code, a color and a list of TableDimensionShapeFilterBean entries.
 * Equality, hashing and printing go through AssistUtils over the shape, the color and the list.
 */
package com.solberix.dashboard.api.bean.widget.dimension.setting;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class TableDimensionShapeBean {
    /**
     * Shape starts at -1 and color at an empty string when nothing is set.
     */
    private int shape = -1;
    private String color = "";
    private List<TableDimensionShapeFilterBean> filters = new ArrayList<TableDimensionShapeFilterBean>();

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

    /**
     * Returns the held list itself, not a copy, so edits by the caller change this bean;
     * setFilters likewise stores the given reference.
     */
    public List<TableDimensionShapeFilterBean> getFilters() {
        return filters;
    }

    public void setFilters(List<TableDimensionShapeFilterBean> filters) {
        this.filters = filters;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableDimensionShapeBean &&
                AssistUtils.equals(shape, ((TableDimensionShapeBean) o).shape) &&
                AssistUtils.equals(color, ((TableDimensionShapeBean) o).color) &&
                AssistUtils.equals(filters, ((TableDimensionShapeBean) o).filters);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(shape, color, filters);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
