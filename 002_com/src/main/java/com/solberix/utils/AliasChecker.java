/*
 * Hands out names that no earlier call returned: each requested name is checked against a private
 * list of taken names, given the smallest free number from the start value when needed, and then
 * recorded as taken. All state lives in that list, so results depend on the order of calls.
 */
package com.solberix.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Gives names that are unique among the names given so far: a name already taken gets the first
 * free number appended, counting from the start number (1 unless given).
 */
public class AliasChecker {

    protected List<String> aliasList;

    protected int first;

    public AliasChecker() {
        this(new ArrayList<String>(), 1);
    }

    public AliasChecker(int first) {
        this(new ArrayList<String>(), first);
    }

    public AliasChecker(Collection<String> takenNames) {
        this(takenNames, 1);
    }

    public AliasChecker(Collection<String> takenNames, int first) {
        // Copies the given names, so later getAlias calls never add to the caller's collection;
        // null starts empty.
        this.aliasList = takenNames == null ? new ArrayList<String>() : new ArrayList<>(takenNames);
        this.first = first;
    }

    /**
     * @return the name, or the name with a number when it is taken; the result counts as taken
     */
    public String getAlias(String name) {
        String alias = name;
        if (aliasList.contains(name)) {
            // With start 1, asking for "a" three times yields "a", "a1", "a2".
            alias = nextAlias(name, first);
        }
        aliasList.add(alias);
        return alias;
    }

    /**
     * @return the name with the first number from start on that makes a name not taken
     */
    protected String nextAlias(String name, int start) {
        int i = start;
        while (aliasList.contains(name + i)) {
            i++;
        }
        return name + i;
    }

    /**
     * @return the names taken, the list itself
     */
    public List<String> getAliasList() {
        // Returned without copying, so changes to it change which names count as taken.
        return aliasList;
    }
}
