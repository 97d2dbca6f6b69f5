package com.solberix.common.api.authority;

import com.solberix.common.api.authority.filter.EngineFilter;

import java.util.Set;

/**
 * Works out the row filter of some users on some tables.
 */
public interface AuthParser {

    /**
     * The filter the rows must pass, or null when nothing is filtered.
     */
    EngineFilter getAuthFilter();

    /**
     * Ids of the tables the filter refers to.
     */
    Set<String> getExpandTables();
}
