/*
 * Hands out names unique within a seeded set, suffixing a taken name with marker and the first
 * free counter.
 */
package com.solberix.direct.burger.etl.impl.translator.utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HideFieldAliasCreator {

    private int count = 0;
    private static String marker = "marker";
    private Set<String> names = new HashSet<String>();

    public HideFieldAliasCreator(List<String> names) {
        this.names = new HashSet<String>(names);
    }

    /**
     * Example: with a and amarker0 taken, a becomes amarker1.
     */
    public String createAlias(String name) {
        String alias = name;
        while (names.contains(alias)) {
            alias = name + marker + count;
            count++;
        }
        count = 0;
        names.add(alias);
        return alias;
    }
}
