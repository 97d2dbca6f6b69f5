/*
 * Bundles the configuration provider and the set of origin table names that a filter extender
 * reads. Both are stored exactly as passed and handed back by the getters, with no copy and no
 * null check.
 */
package com.solberix.common.api.authority.filter.extend;

import com.solberix.common.api.authority.AuthConfigProvider;

import java.util.Set;

/**
 * What a filter extender works with: the configuration and the tables the filter applies to.
 */
public class ExtenderEnv {

    private final AuthConfigProvider configLevel;
    private final Set<String> originTables;

    public ExtenderEnv(AuthConfigProvider configLevel, Set<String> originTables) {
        this.configLevel = configLevel;
        this.originTables = originTables;
    }

    public AuthConfigProvider getConfigLevel() {
        return configLevel;
    }

    public Set<String> getOriginTables() {
        return originTables;
    }
}
