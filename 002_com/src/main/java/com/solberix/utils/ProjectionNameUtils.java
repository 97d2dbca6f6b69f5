/*
 * Reads the display name and the field name of a Projection, preferring the alias for display.
 */
package com.solberix.utils;

import com.solberix.api.criterion.projection.Projection;

/**
 * Names of projections.
 */
public final class ProjectionNameUtils {

    private ProjectionNameUtils() {
    }

    /**
     * @return the name the projection's column shows: its alias, else its name
     */
    public static String getProjectName(Projection projection) {
        String alias = projection.getAlias();
        // Both a null alias and an empty one fall back to the name, so an alias of "" is never
        // shown.
        return StringUtils.isEmpty(alias) ? projection.getName() : alias;
    }

    /**
     * @return the name of what the projection reads
     */
    public static String getFieldName(Projection projection) {
        return projection.getName();
    }
}
