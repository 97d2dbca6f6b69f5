/*
 * Shared cursor for dimension iterators over a sorted int array. The constructor binary-searches
 * for the start point once, and each next() steps one position in the chosen direction. Subclasses
 * hook onMove to keep per-position data in step, and they read current for the group just
 * returned.
 */
package com.solberix.booster.map;

import java.util.NoSuchElementException;

/**
 * Walks a sorted array of group indexes up from the first index >= start, or down from the last
 * index <= start.
 */
abstract class AbstractGroupArrayIterator implements DimensionIterator {
    /**
     * ascending group indexes
     */
    protected final int[] groups;
    private final boolean asc;
    private int position;
    /**
     * -1 until the first next() call.
     */
    protected int current = -1;

    AbstractGroupArrayIterator(int[] sortedGroups, int start, boolean asc) {
        this.groups = sortedGroups;
        this.asc = asc;
        int low = 0;
        int high = sortedGroups.length;
        // first position whose group is >= start
        while (low < high) {
            int middle = (low + high) >>> 1;
            if (sortedGroups[middle] < start) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        if (asc) {
            // Ascending starts at low; a start above every group gives the array length, so the
            // walk is empty.
            position = low;
        } else {
            // Descending starts at start itself if present, else at the largest group below it:
            // with groups [2, 5, 9] and start 6, low is 2 and position 1 (group 5); with start 1,
            // position is -1 and hasNext is false.
            position = low < sortedGroups.length && sortedGroups[low] == start ? low : low - 1;
        }
    }

    @Override
    public boolean hasNext() {
        return asc ? position < groups.length : position >= 0;
    }

    @Override
    public int next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        current = groups[position];
        onMove(position);
        position = asc ? position + 1 : position - 1;
        return current;
    }

    /**
     * Called with the array position of the group next() is about to return.
     */
    protected void onMove(int position) {
    }

    @Override
    public int countOfAll() {
        return groups.length;
    }
}
