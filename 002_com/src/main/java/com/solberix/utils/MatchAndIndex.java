/*
 * Immutable pair returned by the binary search in SearchUtils: a found flag, and an index whose
 * meaning depends on that flag.
 */
package com.solberix.utils;

/**
 * Result of a search in sorted values: whether the value was found, and its index; when it was not
 * found, the index where it would be put.
 */
public class MatchAndIndex {

    private final boolean match;

    /**
     * When match is false, SearchUtils fills this with the index of the last smaller value, which
     * can be -1.
     */
    private final int index;

    public MatchAndIndex(boolean match, int index) {
        this.match = match;
        this.index = index;
    }

    public boolean isMatch() {
        return match;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "MatchAndIndex{match=" + match + ", index=" + index + "}";
    }
}
