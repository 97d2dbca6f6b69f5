/*
 * Value bean pairing a FilterBean with a text color and a background color. Comparison, hashing
 * and printing all go through AssistUtils over the three fields.
 */
package com.solberix.dashboard.api.bean.widget.dimension.setting;

import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.fr.stable.AssistUtils;

public class TableDimensionColorFilterBean {
    /**
     * There is no default filter; this stays null until setFilterBean is called.
     */
    private FilterBean filterBean;
    /**
     * Both colors start as empty strings rather than null.
     */
    private String color = "";
    private String backgroundColor = "";

    public FilterBean getFilterBean() {
        return filterBean;
    }

    public void setFilterBean(FilterBean filterBean) {
        this.filterBean = filterBean;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the other object is this class or a subclass and all three fields match;
        // hashCode below uses the same fields, so equal beans hash alike.
        return o instanceof TableDimensionColorFilterBean &&
                AssistUtils.equals(filterBean, ((TableDimensionColorFilterBean) o).filterBean) &&
                AssistUtils.equals(color, ((TableDimensionColorFilterBean) o).color) &&
                AssistUtils.equals(backgroundColor, ((TableDimensionColorFilterBean) o).backgroundColor);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(filterBean,color,backgroundColor);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
