/*
 * Keeps one PerformInfo per thread through an enum singleton. get creates a fresh one on first
 * use, so it never returns null, and an info stays with its thread until set replaces or clears
 * it.
 */
package com.solberix.impl.perform;

import com.solberix.api.perform.PerformInfo;

/**
 * The performance analysis of the current thread.
 */
public enum PerformAnalysisFactory {
    INSTANCE;

    private final ThreadLocal<PerformInfo> current = ThreadLocal.withInitial(PerformInfo::new);

    public PerformInfo get() {
        return current.get();
    }

    /**
     * Makes the given analysis the current thread's (null starts a fresh one).
     */
    public void set(PerformInfo info) {
        if (info == null) {
            current.remove();
        } else {
            current.set(info);
        }
    }
}
