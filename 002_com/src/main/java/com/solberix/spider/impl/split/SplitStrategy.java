/*
 * Yields the split parts of type E as a list and exposes the unsplit origin.
 */
package com.solberix.spider.impl.split;

import java.util.List;

public interface SplitStrategy<E> {
    List<E> split();

    E getOrigin();
}
