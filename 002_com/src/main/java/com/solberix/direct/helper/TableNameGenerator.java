/*
 * Produces table names made of "T_" and the next value from a per-instance IndexCounter.
 */
package com.solberix.direct.helper;

import com.solberix.selector.translator.helper.IndexCounter;

public class TableNameGenerator {
    private static final String PREFIX = "T_";
    private IndexCounter indexCounter = new IndexCounter();

    public String generate() {
        return PREFIX + indexCounter.Count();
    }
}
