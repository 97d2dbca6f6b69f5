/*
 * Holds a lock path as an ordered array of segments, with the outermost segment first.
 */
package com.solberix.spider.lock.common.model;

import com.fr.stable.AssistUtils;

public class LockPath {

    private String[] lockArray;

    public LockPath(String... args) {
        this.lockArray = args;
    }

    /**
     * Prepends a segment in place and returns this same instance, so [b, c] with parent a becomes
     * [a, b, c].
     */
    public LockPath addParent(String parent) {
        String[] newLockArray = new String[lockArray.length + 1];
        newLockArray[0] = parent;
        System.arraycopy(lockArray, 0, newLockArray, 1, lockArray.length);
        this.lockArray = newLockArray;
        return this;
    }

    /**
     * Returns a copy, so callers cannot change the stored segments.
     */
    public String[] getLockArray() {
        return lockArray.clone();
    }

    @Override

    public String toString() {

        return AssistUtils.toString(lockArray);

    }

}
