/*
 * Returns true only for the seventeen fixed ids listed below; any other id returns false.
 */
package com.solberix.dashboard.utils;

public class TableBeanUtils {

    public static boolean isController(int id) {
        return id == 32 || id == 37 || id == 59 || id == 39 || id == 33 || id == 35 ||
                id == 36 || id == 34 || id == 38 || id == 60 || id == 49 || id == 51 || id == 50 ||
                id == 62 || id == 48 || id == 52 || id == 61;
    }
}
