/*
 * Type codes that the three sort classes pass to setType in their constructors.
 */
package com.solberix.base.api.widget.sort;

public class DimensionSortType {
    public static final int COMMON = 1;
    public static final int CUSTOM = 2;
    public static final int FIELD = 3;
}
