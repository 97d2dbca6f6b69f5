/*
 * Value object naming a locked path and its mode. Two requests with the same path and mode are
 * equal and hash alike, so they can serve as map or set keys.
 */
package com.solberix.spider.lock.common.model;

import com.solberix.spider.lock.common.type.LockMode;
import com.fr.stable.AssistUtils;

/**
 * A lock request: the locked path and the mode.
 */
public class LockObject {
    private final String path;
    private final LockMode mode;

    public LockObject(String path, LockMode mode) {
        this.path = path;
        this.mode = mode;
    }

    public String getPath() {
        return path;
    }

    public LockMode getMode() {
        return mode;
    }

    @Override
    public boolean equals(Object o) {
        // The mode is compared by reference, and path equality is left to AssistUtils.
        return o instanceof LockObject
                && AssistUtils.equals(path, ((LockObject) o).path)
                && mode == ((LockObject) o).mode;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal requests always hash the same.
        return AssistUtils.hashCode(path, mode);
    }

    @Override
    public String toString() {
        return path + ":" + mode;
    }
}
