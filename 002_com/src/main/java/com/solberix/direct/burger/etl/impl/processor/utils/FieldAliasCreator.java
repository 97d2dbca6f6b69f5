/*
 * Makes names unique against a starting set and all earlier aliases by appending 1, 2, … to a
 * taken name: with "a" and "a1" taken, "a" becomes "a2".
 */
package com.solberix.direct.burger.etl.impl.processor.utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FieldAliasCreator {
    private static final int index = 1;
    private int count = index;
    private Set<String> names;

    public FieldAliasCreator(List<String> names) {
        this.names = new HashSet<>(names);
    }

    public String createAlias(String name) {
        String alias = name;
        while (names.contains(alias)) {
            alias = name + count;
            count++;
        }
        count = index;
        names.add(alias);
        return alias;
    }
}
