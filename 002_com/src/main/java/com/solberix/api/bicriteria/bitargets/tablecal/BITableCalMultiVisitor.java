/*
 * Callback interface for the table calculation that spans several targets, with one method that
 * returns a T.
 */
package com.solberix.api.bicriteria.bitargets.tablecal;

/**
 * The table calculation over several targets.
 */
public interface BITableCalMultiVisitor<T> {
    T visitCurrentDimensionPercent();
}
