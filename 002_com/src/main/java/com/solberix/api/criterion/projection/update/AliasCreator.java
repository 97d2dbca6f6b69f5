/*
 * Single-method naming strategy from a column name to its output alias.
 */
package com.solberix.api.criterion.projection.update;

/**
 * Gives the output name of a column from its name.
 */
public interface AliasCreator {
    String getAlias(String name);
}
