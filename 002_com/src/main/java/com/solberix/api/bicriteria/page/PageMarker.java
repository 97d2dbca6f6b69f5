/*
 * Records where a page starts as an index path into the group tree, compared by content. Paths are
 * copied both on the way in and on the way out, so callers can't change a marker's state through a
 * shared array.
 */
package com.solberix.api.bicriteria.page;

import java.util.Arrays;

/**
 * Where the next page of a group tree starts: the index path of its first node. FIRST is the
 * start of the tree, END means no page is left.
 */
public class PageMarker {

    public static final int[] FIRST = new int[0];

    public static final int[] END = new int[]{-1};

    private int[] next = FIRST;

    public void markNext(int[] index) {
        // Null resets to FIRST rather than being stored, so getNext and the equality checks never
        // meet null.
        this.next = index == null ? FIRST : Arrays.copyOf(index, index.length);
    }

    public int[] getNext() {
        // Returns a copy; changing it leaves the marker as it was.
        return Arrays.copyOf(next, next.length);
    }

    public boolean isFirst() {
        // Compared by content, not identity, because markNext stores copies; an empty path passed
        // in also counts as first.
        return Arrays.equals(next, FIRST);
    }

    public boolean isEnd() {
        return Arrays.equals(next, END);
    }

    /**
     * markNext copies the path again, so the copy and this marker share no array.
     */
    public PageMarker copy() {
        PageMarker marker = new PageMarker();
        marker.markNext(next);
        return marker;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PageMarker && Arrays.equals(next, ((PageMarker) o).next);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(next);
    }

    @Override
    public String toString() {
        return Arrays.toString(next);
    }
}
