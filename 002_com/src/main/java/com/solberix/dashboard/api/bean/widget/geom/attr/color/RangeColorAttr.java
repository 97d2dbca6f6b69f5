/*
 * Pairs a range start with a colour string, for use as an element of the list in CustomColorAttr.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.color;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One custom color range: the color used from value on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RangeColorAttr {

    /**
     * A boxed Double, so a range can leave its start unset as null instead of 0.
     */
    private Double value;
    private String color;

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

}
