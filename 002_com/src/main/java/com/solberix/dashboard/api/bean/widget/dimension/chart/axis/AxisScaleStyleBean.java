/*
 * Stores a custom axis scale as three formula strings and an on/off switch. setValid does not
 * clear the strings, so they are kept while the switch is off. Nothing here parses or checks the
 * formulas.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.axis;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 自定义坐标轴刻度: minimum, maximum and interval as formulas; used only when valid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AxisScaleStyleBean {

    /**
     * A primitive boolean, so valid is false when the JSON has no valid key and the custom scale
     * stays off by default.
     */
    private boolean valid;
    private String minScale;
    private String maxScale;
    private String intervalScale;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getMinScale() {
        return minScale;
    }

    public void setMinScale(String minScale) {
        this.minScale = minScale;
    }

    public String getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(String maxScale) {
        this.maxScale = maxScale;
    }

    public String getIntervalScale() {
        return intervalScale;
    }

    public void setIntervalScale(String intervalScale) {
        this.intervalScale = intervalScale;
    }

}
