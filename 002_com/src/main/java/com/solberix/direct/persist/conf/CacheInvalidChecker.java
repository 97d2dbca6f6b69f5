/*
 * Tracks cache invalidity with two volatile flags that both start true and are changed only under
 * the instance lock: refreshTemp() clears the temp flag, refresh() copies it into cacheInvalid and
 * sets it again, and change() sets both.
 */
package com.solberix.direct.persist.conf;

public class CacheInvalidChecker {
    private volatile boolean cacheInvalid = true;
    private volatile boolean tempInvalid = true;

    public boolean isCacheInvalid() {
        return cacheInvalid;
    }

    public void change() {
        synchronized (this) {
            cacheInvalid = true;
            tempInvalid = true;
        }
    }

    public void refresh() {
        synchronized (this) {
            // Example: refreshTemp() then refresh() leaves cacheInvalid false, but a change()
            // between those two calls leaves it true.
            cacheInvalid = tempInvalid;
            tempInvalid = true;
        }
    }

    public void refreshTemp() {
        synchronized (this) {
            tempInvalid = false;
        }
    }
}
