/*
 * Holds a gauge's maximum value together with a validity flag, and inherits the auto switch and
 * bound ids from AesAttr.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.gauge;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;

/**
 * 仪表盘的最大值/目标值: auto means the value is computed; value is used when not auto and valid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GaugeMaxValueAttr extends AesAttr {

    /**
     * Defaults to false, so a fresh bean's value of 0 is not marked valid until the JSON sets
     * valid to true.
     */
    private boolean valid;
    private double value;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

}
