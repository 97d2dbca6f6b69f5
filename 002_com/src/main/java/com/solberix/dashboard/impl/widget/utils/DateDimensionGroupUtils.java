/*
 * Classifies date groupings: the nine constants listed in the switch count as int groups and every
 * other constant does not. A null group throws NullPointerException, since switching on an enum
 * dereferences it.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.dashboard.api.widget.dimension.DateDimensionGroup;

public class DateDimensionGroupUtils {
    public static boolean isIntGroup(DateDimensionGroup group) {
        switch (group) {
            case Y:
            case M:
            case S:
            case WEEK_COUNT:
            case W:
            case D:
            case HOUR:
            case MINUTE:
            case SECOND:
                return true;
            default:
                return false;
        }
    }
}
