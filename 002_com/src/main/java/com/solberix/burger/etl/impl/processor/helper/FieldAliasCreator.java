/*
 * Produces a name not already taken by appending a counter starting at 1. With "a" and "a1" taken,
 * createAlias("a") returns "a2" and records it. The counter resets after every call.
 */
package com.solberix.burger.etl.impl.processor.helper;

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
