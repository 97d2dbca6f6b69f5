/*
 * Lists the color-mapping modes, each tied to a lowercase string that Jackson writes through
 * JsonValue. The parse method looks up a mode by that string and falls back to NORMAL.
 */
package com.solberix.dashboard.api.bean.widget.chart.type;

import com.fr.general.ComparatorUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonValue;

/**
 * 颜色映射类型
 */
public enum ColorType {
    /**
     * 普通：单色
     */
    NORMAL("normal"),
    /**
     * 步骤：分段
     */
    STEP("step"),
    /**
     * 连续：渐变
     */
    CONTINUOUS("continuous");
    /**
     * 类型
     */
    private String type;
    private static ColorType[] types;

    ColorType(String type) {
        this.type = type;
    }

    @JsonValue
    public String getType() {
        return type;
    }

    public static ColorType parse(String type) {
        // Fills the cached values() array on the first call and reuses it after that, avoiding a
        // new array copy on each parse.
        if (types == null) {
            types = ColorType.values();
        }
        for (ColorType colorType : types) {
            if (ComparatorUtils.equals(colorType.getType(), type)) {
                return colorType;
            }
        }
        return NORMAL;
    }
}
