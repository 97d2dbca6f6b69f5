/*
 * JSON bean with the horizontal and vertical layout ratios as doubles; both default to 0 when
 * absent and are not range-checked.
 */
package com.solberix.dashboard.api.bean.report.style;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 布局的横向与纵向缩放比例
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LayoutRatioBean {

    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

}
