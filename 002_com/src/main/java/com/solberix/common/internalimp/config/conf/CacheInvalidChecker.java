/*
 * Tracks whether a cache is invalid using a pending flag and a published flag, both changed only
 * under this object's lock.
 */
package com.solberix.common.internalimp.config.conf;

public class CacheInvalidChecker {
    private volatile boolean cacheInvalid = true;
    private volatile boolean tempInvalid = true;

    public boolean isCacheInvalid() {
        return cacheInvalid;
    }

    public void change() {
        synchronized (this) {
            this.cacheInvalid = true;
            this.tempInvalid = true;
        }
    }

    public void refresh() {
        synchronized (this) {
            // Example: refreshTemp() then refresh() leaves cacheInvalid false. If change() runs
            // between those two calls, tempInvalid is true again and cacheInvalid stays true, so
            // the change made in between is not lost.
            this.cacheInvalid = this.tempInvalid;
            // Resets the pending flag, so the next refresh() marks the cache valid only if
            // refreshTemp() ran again first.
            this.tempInvalid = true;
        }
    }

    public void refreshTemp() {
        synchronized (this) {
            this.tempInvalid = false;
        }
    }
}
