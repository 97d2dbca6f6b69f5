/*
 * Names each aesthetic kind with the lowercase string used in JSON and a fixed ordering number.
 * Serialisation writes that string through @JsonValue, and parse maps a string back to a constant
 * for the type resolver.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes;

import com.fr.general.ComparatorUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum AesType {
    GAUGE_POINTER("gaugePointer"),
    GAUGE_TARGET("gaugeTarget"),

    COLOR("color"),
    HEAT_COLOR("heatColor"),

    SIZE("size"),
    LINE_CONNECT("lineConnect"),
    SYMBOL("symbol"),
    PIE_ANGLE("pieAngle"),

    TEXT("text"),
    LABEL("label"),
    TOOLTIP("tooltip"),
    GRANULARITY("granularity");
    /**
     * Holds an order from 1 to 12 for each of the twelve constants, filled once in the static
     * block below.
     */
    private static Map<AesType, Integer> aesOrderMap = new HashMap<>();
    private String type;

    static {
        aesOrderMap.put(GAUGE_POINTER, 1);
        aesOrderMap.put(GAUGE_TARGET, 2);
        aesOrderMap.put(COLOR, 3);
        aesOrderMap.put(HEAT_COLOR, 4);
        aesOrderMap.put(SIZE, 5);
        aesOrderMap.put(LINE_CONNECT, 6);
        aesOrderMap.put(SYMBOL, 7);
        aesOrderMap.put(PIE_ANGLE, 8);
        aesOrderMap.put(TEXT, 9);
        aesOrderMap.put(LABEL, 10);
        aesOrderMap.put(TOOLTIP, 11);
        aesOrderMap.put(GRANULARITY, 12);
    }

    AesType(String type) {
        this.type = type;
    }

    /**
     * Matches case-insensitively, so "HEATCOLOR" finds HEAT_COLOR; an unmatched string falls back
     * to COLOR rather than failing. The argument must not be null, since toUpperCase is called on
     * it.
     */
    public static AesType parse(String type) {
        AesType[] types = AesType.values();
        for (AesType geomType : types) {
            if (ComparatorUtils.equals(geomType.getStringType().toUpperCase(), type.toUpperCase())) {
                return geomType;
            }
        }
        return AesType.COLOR;
    }

    @JsonValue
    public String getStringType() {
        return this.type;
    }

    /**
     * 获取aes的序号
     */
    public int getOrder() {
        // Returns 0 only for a constant with no map entry; every current constant has one.
        return aesOrderMap.getOrDefault(this, 0);
    }
}
