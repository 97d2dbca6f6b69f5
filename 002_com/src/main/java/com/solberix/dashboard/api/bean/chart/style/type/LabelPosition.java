/*
 * Label placements serialized as lowercase strings; @JsonCreator routes JSON input through parse,
 * so an unrecognized position deserializes to OUTSIDE instead of failing.
 */
package com.solberix.dashboard.api.bean.chart.style.type;

import com.fr.general.ComparatorUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonCreator;
import com.fr.third.fasterxml.jackson.annotation.JsonValue;

public enum LabelPosition {
    INSIDE("inside"), // 里面；

    OUTSIDE("outside"), // 外面；
    CENTER("center"),
    TOP("top"),
    BOTTOM("bottom");

    @JsonValue
    private String getPosition() {
        return position;
    }

    private String position;

    LabelPosition(String position) {
        this.position = position;
    }

    /**
     * Walks values() in declaration order and returns the first constant whose string matches:
     * "center" gives CENTER, and anything unmatched gives OUTSIDE.
     */
    @JsonCreator
    public static LabelPosition parse(String position) {
        for (LabelPosition pos : LabelPosition.values()) {
            if (ComparatorUtils.equals(pos.getPosition(), position)) {
                return pos;
            }
        }
        return OUTSIDE;
    }
};
