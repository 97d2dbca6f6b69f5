/*
 * Scope choices for FixedDimension, which defaults to FIXED.
 */
package com.solberix.selector.impl.projection;

public enum  FixedType {
    FIXED,
    INCLUDE,
    EXCLUDE;

}
