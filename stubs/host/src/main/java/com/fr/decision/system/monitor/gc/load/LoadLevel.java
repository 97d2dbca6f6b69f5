// Stand-in for the host platform: how loaded the server is, from lowest to highest.
package com.fr.decision.system.monitor.gc.load;

public enum LoadLevel {
    NORMAL, BUSY, TERRIBLE, CRITICAL;

    public boolean isHigherThan(LoadLevel other) {
        return other != null && ordinal() > other.ordinal();
    }
}
