/*
 * Holds one colour as text for a geometry that is not bound to a field, read from JSON with
 * unknown properties ignored.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.color;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 不绑定字段时的颜色
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NonFieldColorAttr {

    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

}
