/*
 * Tests whether the field with a given id has one particular type.
 */
package com.solberix.dashboard.impl.widget.utils;

public interface DimensionTypeChecker {
    boolean checkDimensionType(String fieldId);
}
