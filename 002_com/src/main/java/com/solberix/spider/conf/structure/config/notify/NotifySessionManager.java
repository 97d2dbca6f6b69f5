/*
 * Keeps one shared NotifySession, created once under double-checked locking. The volatile field
 * makes a built or registered session visible to all threads.
 */
package com.solberix.spider.conf.structure.config.notify;

/**
 * Holds the notify session, backed by the platform notify store, built on first use.
 */
public enum NotifySessionManager {
    INSTANCE;

    private volatile NotifySession notifySession;

    public NotifySession getNotifySession() {
        if (notifySession == null) {
            synchronized (this) {
                if (notifySession == null) {
                    notifySession = new NotifySessionImpl();
                }
            }
        }
        return notifySession;
    }

    /**
     * Replaces the session, for example with one over a memory store.
     */
    public void register(NotifySession session) {
        // If a session is registered before the first get, the default session is never built.
        this.notifySession = session;
    }
}
