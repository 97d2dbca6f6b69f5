/*
 * Contract for a fixed group of section readers: emptiness, count, and iteration either by
 * callback or as a stream.
 */
package com.solberix.spider.connect;

import com.solberix.spider.db.table.ColumnRandomReadable;

import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * The sections a query computes on, each read separately (map) before the results are merged.
 */
public interface Executable {

    boolean isEmpty();

    int size();

    void forEach(Consumer<? super ColumnRandomReadable> action);

    Stream<? extends ColumnRandomReadable> stream();
}
