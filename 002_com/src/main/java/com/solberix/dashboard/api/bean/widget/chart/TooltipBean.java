/*
 * Holds the element id and the position of the tooltip shown when a chart is clicked to zoom in.
 */
package com.solberix.dashboard.api.bean.widget.chart;

/**
 * 点击放大时，提示框的bean
 */
public class TooltipBean {
    /**
     * 元素id
     */
    private String imageId;
    /**
     * 位置
     */
    private Position pos;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public Position getPos() {
        return pos;
    }

    public void setPos(Position pos) {
        this.pos = pos;
    }
}
