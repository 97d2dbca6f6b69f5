/*
 * Style of an axis or grid line as read from JSON: whether it is enabled, its color, its line type
 * and its width.
 */
package com.solberix.dashboard.api.bean.widget.setting.style;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 坐标轴或网格线的样式
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LineStyleBean {

    private boolean enabled;
    private String color;
    private String type;
    /**
     * Primitives default to false and 0 when the JSON omits them, so an absent setting reads as
     * disabled with width 0.
     */
    private int width;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
