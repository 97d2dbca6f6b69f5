/*
 * Names the two storage keys, DEFAULT and CHECKED, that the relation session uses to keep the
 * editable configuration and the checker-derived configuration apart.
 */
package com.solberix.spider.conf.internalimp.config.session.utils;

/**
 * 关联key枚举
 *
 */
public enum RelationConfigurationKey {
    DEFAULT("default"),
    CHECKED("checked");

    private String key;

    RelationConfigurationKey(String value) {
        this.key = value;
    }

    /**
     * Returns the lower-case string given to each constant, for example "checked" for CHECKED.
     */
    public String getKey() {
        return key;
    }
}
