/*
 * Holds a text size as a double, which is 0 until set because a primitive field has no unset
 * state.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.size;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 文字大小
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TextSizeAttr {

    private double size;

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

}
