/*
 * A mutable per-thread holder: PerformWrap reads it from PerformAnalysisFactory on the submitting
 * thread and installs it on the worker; the session stays null until set.
 */
package com.solberix.api.perform;

/**
 * The performance analysis of the work done by one thread: the session it is done for.
 */
public class PerformInfo {

    private PerformSessionInfo sessionInfo;

    public PerformSessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(PerformSessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }
}
