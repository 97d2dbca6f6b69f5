/*
 * Two flags record which boolean values occurred. The put methods only set flags, so repeated
 * values change nothing, and add merges partial results from another container.
 */
package com.solberix.booster.summary;

/**
 * The distinct boolean values seen: true, false or both.
 */
public class BoolDistinctContainer {

    private boolean hasTrue;

    private boolean hasFalse;

    public void putTrue() {
        hasTrue = true;
    }

    public void putFalse() {
        hasFalse = true;
    }

    /**
     * @return whether both values were seen, so no more can be added
     */
    public boolean full() {
        return hasTrue && hasFalse;
    }

    public void add(BoolDistinctContainer other) {
        // OR keeps a value seen by either side. For example, a container that saw only true plus
        // one that saw only false counts 2.
        hasTrue |= other.hasTrue;
        hasFalse |= other.hasFalse;
    }

    /**
     * @return the number of distinct values seen: 0, 1 or 2
     */
    public int count() {
        return (hasTrue ? 1 : 0) + (hasFalse ? 1 : 0);
    }
}
