/*
 * Position and size of a widget on the dashboard: four doubles bound from JSON, with unknown
 * properties skipped.
 */
package com.solberix.dashboard.api.bean.widget.style;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 控件在仪表板中的位置与大小
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Bounds {

    /**
     * Each value reads as 0.0 when the JSON omits it; nothing here checks that width or height is
     * positive.
     */
    private double top;
    private double left;
    private double width;
    private double height;

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

}
