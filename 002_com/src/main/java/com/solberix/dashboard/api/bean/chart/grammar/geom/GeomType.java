/*
 * Kinds of geom, each tied to the string name that Jackson writes through @JsonValue; parse maps a
 * name back to its constant.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.fr.general.ComparatorUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonValue;

public enum GeomType {
    INTERVAL("interval"),
    AREA("area"),
    LINE("line"),
    LINE_RADAR("lineRadar"),
    TEXT("text"),
    POINT("point"),
    SQUARE("square"),
    HEAT_MAP("heatmap"),
    PIE("pie"),
    MULTI_PIE("multiPie"),
    FORCE_POINT("forcePoint"),
    FUNNEL("funnel"),
    TREE_MAP("treeMap"),
    WORLD_CLOUD("wordCloud"),
    AREA_MAP("areaMap"),
    POINTER_GAUGE("pointerGauge"),
    RING_GAUGE("ringGauge"),
    SLOT_GAUGE("slotGauge"),
    THERMOMETER_GAUGE("thermometerGauge");

    private String type;
    private static GeomType[] types;

    GeomType(String type) {
        this.type = type;
    }

    @JsonValue
    public String getType() {
        return type;
    }

    /**
     * Caches values() on first call, then scans it in declaration order. An unmatched name yields
     * INTERVAL rather than an error; for example, "bar" parses to INTERVAL.
     */
    public static GeomType parse(String type) {
        if (types == null) {
            types = GeomType.values();
        }
        for (GeomType geomType : types) {
            if (ComparatorUtils.equals(geomType.getType(), type)) {
                return geomType;
            }
        }
        return GeomType.INTERVAL;
    }
}
