/*
 * Gives out column names "__fcol_0", "__fcol_1" and so on, one counter per instance.
 */
package com.solberix.direct.helper;

public class ColumnNameGenerator {
    private long counter = 0;

    public String generate() {
        return "__fcol_" + counter++;
    }
}
