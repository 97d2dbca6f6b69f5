/*
 * Holds six colour strings for a gauge chart: pointer, tick marks, tick slot, hub, hub background
 * and background. Each has a plain getter and setter, and none has a default.
 */
package com.solberix.dashboard.api.bean.chart.style;

/**
 * 仪表盘配色
 *
 */
public class GaugeColor {
    /**
     * All six fields start null; GeomOption creates an empty instance, so a gauge colour set by
     * nobody reads as null.
     */
    private String pointerColor; // 指针颜色
    private String tickColor; // 刻度颜色
    private String tickSlotColor; // 刻度槽颜色
    private String hubColor; // 中心圆点颜色
    private String hubBackgroundColor; // 中心圆点背景色
    private String backgroundColor; // 背景色

    /**
     * Stores any string unchanged; nothing here checks that the value is a colour.
     */
    public void setPointerColor(String color) {
        this.pointerColor = color;
    }

    public String getPointerColor() {
        return pointerColor;
    }

    public void setTickColor(String tickColor) {
        this.tickColor = tickColor;
    }

    public String getTickColor() {
        return tickColor;
    }

    public void setTickSlotColor(String tickSlotColor) {
        this.tickSlotColor = tickSlotColor;
    }

    public String getTickSlotColor() {
        return tickSlotColor;
    }

    public void setHubColor(String hubColor) {
        this.hubColor = hubColor;
    }

    public String getHubColor() {
        return hubColor;
    }

    public void setHubBackgroundColor(String hubBackgroundColor) {
        this.hubBackgroundColor = hubBackgroundColor;
    }

    public String getHubBackgroundColor() {
        return hubBackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
