/*
 * Collects elements into an internal ArrayList through chained calls, then hands out copies.
 */
package com.solberix.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds a list step by step.
 */
public class ListBuilder<T> {

    private final List<T> list = new ArrayList<>();

    public ListBuilder<T> add(T element) {
        // Null elements and duplicates are kept as given, in order of adding.
        list.add(element);
        return this;
    }

    /**
     * Adds the elements; a null collection adds nothing.
     */
    public ListBuilder<T> addAll(Collection<? extends T> elements) {
        if (elements != null) {
            list.addAll(elements);
        }
        return this;
    }

    /**
     * @return a new list of the elements added
     */
    public List<T> build() {
        // A fresh copy on each call, so the builder can keep adding without changing lists already
        // built.
        return new ArrayList<>(list);
    }
}
