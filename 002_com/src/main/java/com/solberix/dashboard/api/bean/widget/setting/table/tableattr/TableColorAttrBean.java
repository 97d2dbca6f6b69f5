/*
 * Color attribute of a table, bound from JSON with unknown properties skipped.
 */
package com.solberix.dashboard.api.bean.widget.setting.table.tableattr;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 表格颜色属性: the dimensions it applies to and their color.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableColorAttrBean {

    /**
     * An array, not a list; the getter returns the stored array itself, so writes into it change
     * this bean.
     */
    private String[] dims;
    private String color;

    public String[] getDims() {
        return dims;
    }

    public void setDims(String[] dims) {
        this.dims = dims;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

}
