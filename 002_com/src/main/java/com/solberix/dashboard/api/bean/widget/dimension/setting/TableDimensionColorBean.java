/*
 * Stores two colors for a table dimension as plain strings. Nothing here checks their format,
 * either one is null when not set, and unknown JSON keys are skipped on read.
 */
package com.solberix.dashboard.api.bean.widget.dimension.setting;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 表格中维度的文字颜色与背景色
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableDimensionColorBean {

    private String color;
    private String background;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

}
