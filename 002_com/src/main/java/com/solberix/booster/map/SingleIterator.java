/*
 * Serves a row set of exactly one row. The caller already knows that row and its group, so nothing
 * is looked up: next yields the group once, and getGVI gives a set holding just that row.
 */
package com.solberix.booster.map;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;

import java.util.NoSuchElementException;

/**
 * The one group of the only row: yields groupIndex once, with that row as its rows.
 */
public class SingleIterator implements DimensionIterator {
    private final ColReadService service;
    private final int groupIndex;
    private final int row;
    /**
     * Set by the first next; after that hasNext is false and next throws.
     */
    private boolean consumed;

    public SingleIterator(ColReadService service, int groupIndex, int row) {
        this.service = service;
        this.groupIndex = groupIndex;
        this.row = row;
    }

    @Override
    public boolean hasNext() {
        return !consumed;
    }

    @Override
    public int next() {
        if (consumed) {
            throw new NoSuchElementException();
        }
        consumed = true;
        return groupIndex;
    }

    @Override
    public GroupValueIndex getGVI(GroupValueIndex rows) {
        // The rows argument is ignored because the single row is the whole set. For example, row
        // 42 in group 3 gives {42}.
        return GVIFactory.create(new int[]{row});
    }

    @Override
    public int countOfAll() {
        // One row lies in exactly one group, so the count is 1 whatever the start.
        return 1;
    }

    public ColReadService getService() {
        return service;
    }
}
