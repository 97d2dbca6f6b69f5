/*
 * Maps each CSS text-align choice to its string, and Jackson writes a constant as that string
 * instead of its name.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.fr.third.fasterxml.jackson.annotation.JsonValue;

/**
 * 文字对齐方式 CSS textAlign
 *
 * left center right
 */
public enum TextAlign {
    AUTO(""),
    LEFT("left"),
    RIGHT("right"),
    CENTER("center"),
    ;

    private String textAlign;

    private TextAlign(String align) {
        this.textAlign = align;
    }

    @JsonValue
    public String getTextAlign() {
        return textAlign;
    }
}
