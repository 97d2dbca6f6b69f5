/*
 * Reports that a total is needed whenever the child count is above zero.
 */
package com.solberix.dashboard.utils;

public class ResultShowUtils {
    public static boolean needShowTotal(int childSize) {
        return childSize > 0;
    }
}
