/*
 * Lazily builds one shared SessionService with double-checked locking and lets callers replace it
 * at any time; the volatile field makes a newly built or registered session visible to every
 * thread.
 */
package com.solberix.spider.conf.structure.config.schedule;

/**
 * Holds the schedule session, backed by the platform scheduler store, built on first use.
 */
public enum SchedulerSessionManager {
    INSTANCE;

    private volatile SessionService schedulerSession;

    public SessionService getSchedulerSession() {
        if (schedulerSession == null) {
            synchronized (this) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a SchedulerSessionImpl.
                if (schedulerSession == null) {
                    schedulerSession = new SchedulerSessionImpl();
                }
            }
        }
        return schedulerSession;
    }

    /**
     * Replaces the session, for example with one over a memory store.
     */
    public void register(SessionService session) {
        // Takes no lock; passing null makes the next getSchedulerSession build a fresh
        // SchedulerSessionImpl.
        this.schedulerSession = session;
    }
}
