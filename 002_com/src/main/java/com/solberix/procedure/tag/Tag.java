/*
 * Holds an ordered set of work names. make builds one, add merges another tag's names into this
 * one, contains tests for a subset, and equality compares the names regardless of order.
 */
package com.solberix.procedure.tag;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of names of kinds of work a procedure does (see {@link Tags}).
 */
public class Tag {

    /**
     * LinkedHashSet drops duplicate names and keeps the first-insertion order, which toString
     * follows.
     */
    private final Set<String> names = new LinkedHashSet<>();

    private Tag() {
    }

    public static Tag make() {
        return new Tag();
    }

    public static Tag make(String name) {
        Tag tag = new Tag();
        if (name != null) {
            tag.names.add(name);
        }
        return tag;
    }

    public static Tag make(String[] names) {
        Tag tag = new Tag();
        if (names != null) {
            // Null entries in the array are stored as they are, whereas make(String) skips a null
            // name.
            tag.names.addAll(Arrays.asList(names));
        }
        return tag;
    }

    /**
     * Adds the names of the other tag to this one.
     *
     * @return this tag
     */
    public Tag add(Tag tag) {
        if (tag != null) {
            names.addAll(tag.names);
        }
        return this;
    }

    /**
     * @return whether this tag holds every name of the other one
     */
    public boolean contains(Tag tag) {
        // A null argument gives false, while an empty tag is contained in every tag.
        return tag != null && names.containsAll(tag.names);
    }

    public Collection<String> getNames() {
        // A read-only view that reflects later adds to this tag but cannot change it.
        return Collections.unmodifiableSet(names);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tag && names.equals(((Tag) o).names);
    }

    @Override
    public int hashCode() {
        return names.hashCode();
    }

    @Override
    public String toString() {
        // For example, names A and B give "A,B".
        return String.join(",", names);
    }
}
