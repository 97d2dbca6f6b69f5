/*
 * Hands out aliases from a per-instance counter; two generators count separately, so aliases are
 * unique only within one.
 */
package com.solberix.selector.optimize.helper;

import com.solberix.selector.translator.helper.IndexCounter;

/**
 * Gives fresh field aliases while a query node tree is formatted; every alias is "F" and a number unique
 * within this generator, whatever the original name was.
 */
public class FieldAliasGenerator {

    private static final String PREFIX = "F";

    private final IndexCounter counter = new IndexCounter();

    /**
     * The name argument is not read.
     */
    public String generate(String name) {
        return PREFIX + counter.Count();
    }
}
