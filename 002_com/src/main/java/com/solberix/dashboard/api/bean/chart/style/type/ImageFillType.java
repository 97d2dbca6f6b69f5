/*
 * Names three ways to fill with an image, each written to JSON as its lowercase string through
 * getType.
 */
package com.solberix.dashboard.api.bean.chart.style.type;

import com.fr.general.ComparatorUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonValue;

/**
 * 图片填充样式；
 * 平铺，自适应，居中；
 */
public enum ImageFillType {
    STACK("stack"),
    ADAPTIVE("adaptive"),
    CENTER("center");

    private String type;

    ImageFillType(String type) {
        this.type = type;
    }

    @JsonValue
    public String getType() {
        return type;
    }

    /**
     * Linear scan of the constants; any string matching none of the three, such as "tile", yields
     * STACK.
     */
    public static ImageFillType parse(String type) {
        for (ImageFillType fillType : ImageFillType.values()) {
            if (ComparatorUtils.equals(fillType.getType(), type)) {
                return fillType;
            }
        }
        return STACK;
    }
}
