/*
 * Keeps one flag for a depth-first walk. addChild sets it on each descent, and back reads and
 * clears it, so only the first climb after a descent reports a leaf.
 */
package com.solberix.booster.map;

/**
 * State of a depth-first tree walk: whether the last step went down to a new child. Climbing back
 * right after going down means the node just left is a leaf, which is when back() is true.
 */
public class Status {
    private boolean wentDown;

    public void addChild() {
        wentDown = true;
    }

    /**
     * @return true when the node being left was reached by the previous step down, so it has no
     * children
     */
    public boolean back() {
        boolean leaf = wentDown;
        // Cleared so that the next climb, from the parent, reports false.
        wentDown = false;
        return leaf;
    }
}
