/*
 * Counts group indexes down from the clamped start to 0. Each next stores the index in current so
 * that getGVI can fetch that whole group, and the rows argument is ignored.
 */
package com.solberix.booster.map;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;

import java.util.NoSuchElementException;

/**
 * Every group of the column from start downwards; used when the rows are all rows of the table.
 * A start past the last group begins at the last group.
 */
public class FullDescIterator implements DimensionIterator {
    private final ColReadService service;
    private int cursor;
    /**
     * Stays at -1 until the first next, so getGVI must only be called after a next.
     */
    private int current = -1;

    public FullDescIterator(ColReadService service, int start) {
        this.service = service;
        // Example: 4 groups and start 10 give cursor 3. A column with no groups gives cursor -1 at
        // most, so the walk yields nothing.
        this.cursor = Math.min(start, service.groupSize() - 1);
    }

    @Override
    public boolean hasNext() {
        return cursor >= 0;
    }

    @Override
    public int next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Current records the group handed out before the cursor moves down.
        current = cursor--;
        return current;
    }

    @Override
    public GroupValueIndex getGVI(GroupValueIndex rows) {
        return DimensionIterator.groupRows(service, current, null);
    }

    @Override
    public int countOfAll() {
        return service.groupSize();
    }
}
