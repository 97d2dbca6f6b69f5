/*
 * Collects elements into a LinkedHashSet through chained calls and hands out copies in the order
 * each element was first added.
 */
package com.solberix.utils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builds a set step by step, in the order of adding.
 */
public class SetBuilder<T> {

    private final Set<T> set = new LinkedHashSet<>();

    public SetBuilder<T> add(T element) {
        // A duplicate is ignored and keeps its first position.
        set.add(element);
        return this;
    }

    public SetBuilder<T> addAll(Collection<? extends T> elements) {
        if (elements != null) {
            // A null collection adds nothing.
            set.addAll(elements);
        }
        return this;
    }

    public Set<T> build() {
        return new LinkedHashSet<>(set);
    }
}
