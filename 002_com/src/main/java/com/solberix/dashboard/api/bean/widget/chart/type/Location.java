/*
 * Names the four sides used in layout and maps them to lowercase strings for JSON. Jackson writes
 * them through the JsonValue getter and reads them through the JsonCreator parse method. Index
 * lookup follows top, right, bottom, left order, which matches the padding arrays passed to
 * Bounds.
 */
package com.solberix.dashboard.api.bean.widget.chart.type;

import com.fr.general.ComparatorUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonCreator;
import com.fr.third.fasterxml.jackson.annotation.JsonValue;

/**
 * 用于绘制时，位置识别
 */
public enum Location {
    LEFT("left"), RIGHT("right"), BOTTOM("bottom"), TOP("top");
    private String position;

    @JsonValue
    private String getPosition() {
        return position;
    }

    Location(String position) {
        this.position = position;
    }

    @JsonCreator
    public static Location parse(String position) {
        for (Location pos : Location.values()) {
            if (ComparatorUtils.equals(pos.getPosition(), position)) {
                return pos;
            }
        }
        // Any string that matches no side, including null, becomes LEFT.
        return LEFT;
    }

    /**
     * 通过索引获取位置（上右下左）
     *
     * @param i 索引
     * @return Location
     */
    public static Location getLocationByIndex(final int i) {
        // Index 3, every larger index and every negative index all return LEFT.
        if (i == 0) {
            return TOP;
        }
        if (i == 1) {
            return RIGHT;
        }
        if (i == 2) {
            return BOTTOM;
        }
        return LEFT;
    }

    /**
     * 是否是高度方向的布局
     *
     * @return BOOL
     */
    public boolean isHorizontal() {
        // Returns true for TOP and BOTTOM, which are the sides that Bounds.clip trims vertically.
        return this == TOP || this == BOTTOM;
    }
}
