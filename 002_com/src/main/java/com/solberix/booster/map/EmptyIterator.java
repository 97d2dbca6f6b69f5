/*
 * Null-object iterator. Loops over it end at once, next fails like an exhausted iterator, and
 * countOfAll reports 0, so paging sees no groups.
 */
package com.solberix.booster.map;

import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;

import java.util.NoSuchElementException;

/**
 * No groups: used when no row is left or every row lies on the wrong side of the start.
 */
public class EmptyIterator implements DimensionIterator {

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public int next() {
        throw new NoSuchElementException();
    }

    @Override
    public GroupValueIndex getGVI(GroupValueIndex rows) {
        // Always an empty row set rather than null, whatever rows is.
        return GVIFactory.createEmpty();
    }

    @Override
    public int countOfAll() {
        return 0;
    }
}
