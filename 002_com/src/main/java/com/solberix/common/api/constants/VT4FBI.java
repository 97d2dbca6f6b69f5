/*
 * Names licensable BI functions. Each constant's id equals its own name, and getId returns that id
 * for use with the licence.
 */
package com.solberix.common.api.constants;

/**
 * The BI functions a platform licence can cover, each by the id the licence lists it under.
 * The licence itself decides; this enum only names the functions.
 */
public enum VT4FBI {
    /**
     * Extracted-data (spider) engine.
     */
    BI_SPIDER_ENGINE("BI_SPIDER_ENGINE"),
    /**
     * Direct-connection engine.
     */
    BI_DIRECT_ENGINE("BI_DIRECT_ENGINE"),
    /**
     * BI chart widgets.
     */
    BI_CHART("BI_CHART"),
    /**
     * Map charts.
     */
    BI_CHART_MAP("BI_CHART_MAP");

    private final String id;

    VT4FBI(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
