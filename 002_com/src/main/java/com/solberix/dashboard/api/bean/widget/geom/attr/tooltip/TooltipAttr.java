/*
 * Holds a geometry's tooltip settings on top of the bound ids and auto switch from AesAttr.
 * content, background and forecastKey are text and stay null until set, while shared is a plain
 * flag.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.tooltip;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;

/**
 * 提示框设置
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TooltipAttr extends AesAttr {

    private String content;
    private String background;
    /**
     * A primitive, so JSON without shared leaves it false.
     */
    private boolean shared;
    private String forecastKey;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getForecastKey() {
        return forecastKey;
    }

    public void setForecastKey(String forecastKey) {
        this.forecastKey = forecastKey;
    }

}
