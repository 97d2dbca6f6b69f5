/*
 * Builds table names by joining a fixed prefix with the result of Count on an IndexCounter owned
 * by this generator, so each instance draws from its own counter and none is shared.
 */
package com.solberix.selector.optimize.helper;

import com.solberix.selector.translator.helper.IndexCounter;

/**
 * Gives fresh table names while a query node tree is formatted; the original name is not kept, so every
 * formatted table is named "T" and a number unique within this generator.
 */
public class TableNameGenerator {

    private static final String PREFIX = "T";

    private final IndexCounter counter = new IndexCounter();

    public String generate(String name) {
        return PREFIX + counter.Count();
    }
}
