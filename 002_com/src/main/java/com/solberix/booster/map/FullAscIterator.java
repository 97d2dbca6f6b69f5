/*
 * Counts group indexes up from the clamped start to groupSize - 1. Each next stores the index in
 * current so that getGVI can fetch that group's rows. Because the rows are the whole table, getGVI
 * ignores the rows it is given.
 */
package com.solberix.booster.map;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;

import java.util.NoSuchElementException;

/**
 * Every group of the column from start upwards; used when the rows are all rows of the table, so
 * every group has rows. A start below 0 begins at group 0.
 */
public class FullAscIterator implements DimensionIterator {
    private final ColReadService service;
    private int cursor;
    /**
     * Stays at -1 until the first next, so getGVI must only be called after a next.
     */
    private int current = -1;

    public FullAscIterator(ColReadService service, int start) {
        this.service = service;
        // Examples: start -3 gives cursor 0. Start 5 on a column of 3 groups yields nothing,
        // because hasNext is false at once.
        this.cursor = Math.max(start, 0);
    }

    @Override
    public boolean hasNext() {
        return cursor < service.groupSize();
    }

    @Override
    public int next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Current records the group handed out before the cursor moves on.
        current = cursor++;
        return current;
    }

    @Override
    public GroupValueIndex getGVI(GroupValueIndex rows) {
        // rows are all rows, so the group's rows are taken as they are
        return DimensionIterator.groupRows(service, current, null);
    }

    @Override
    public int countOfAll() {
        return service.groupSize();
    }
}
