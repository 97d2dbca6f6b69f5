/*
 * Maps each curve-fitting style to a short string, which the @JsonValue getter writes to JSON, and
 * parse turns such strings back into constants, falling back to LINEAR when nothing matches.
 */
package com.solberix.dashboard.api.bean.chart.style.type;

import com.fr.general.ComparatorUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonValue;

/**
 * 拟合样式；
 * 线性；指数；对数；多项式；
 */
public enum FitStyle {
    LINEAR("linear"), // 线性；
    EXPONENTIAL("exp"), // 指数；
    LOGARITHMIC("log"), // 对数；
    POLYNOMIAL("poly"); // 多项式；

    @JsonValue
    private String getStyle() {
        return style;
    }

    private String style;

    FitStyle(String style) {
        this.style = style;
    }

    /**
     * Filled lazily from values(), which copies the array on every call, so parse reuses one copy
     * across calls.
     */
    private static FitStyle[] styles = null;

    public static FitStyle parse(String style) {
        if (styles == null) {
            styles = values();
        }
        for (FitStyle fitStyle : styles) {
            if (ComparatorUtils.equals(fitStyle.getStyle(), style)) {
                return fitStyle;
            }
        }
        return LINEAR;
    }
}
