/*
 * Implements Executable over a plain list by passing each call on to that list.
 */
package com.solberix.spider.connect;

import com.solberix.spider.db.table.ColumnRandomReadable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * A list of section readers.
 */
public class SectionsExecutable implements Executable {
    private final List<? extends ColumnRandomReadable> readables;

    public SectionsExecutable(List<? extends ColumnRandomReadable> readables) {
        // A null list becomes an empty one, so isEmpty is true and size is 0 instead of a
        // NullPointerException; a non-null list is kept by reference, so later changes to it show
        // here.
        this.readables = readables == null ? new ArrayList<ColumnRandomReadable>() : readables;
    }

    @Override
    public boolean isEmpty() {
        return readables.isEmpty();
    }

    @Override
    public int size() {
        return readables.size();
    }

    @Override
    public void forEach(Consumer<? super ColumnRandomReadable> action) {
        readables.forEach(action);
    }

    @Override
    public Stream<? extends ColumnRandomReadable> stream() {
        return readables.stream();
    }
}
