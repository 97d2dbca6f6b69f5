/*
 * Pairs an element id with the selected rectangular area produced by a click; the class only
 * stores and returns both values.
 */
package com.solberix.dashboard.api.bean.widget.chart;

/**
 * 点击后的选中区域
 */
public class BoxSelectBean {
    /**
     * 元素ID
     */
    String stampId;
    /**
     * 选中区域
     */
    Bounds range;

    public String getStampId() {
        return stampId;
    }

    public void setStampId(String stampId) {
        this.stampId = stampId;
    }

    public Bounds getRange() {
        return range;
    }

    public void setRange(Bounds range) {
        this.range = range;
    }
}
