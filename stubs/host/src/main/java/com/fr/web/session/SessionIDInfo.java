// Stand-in for the host platform: a web session of an opened template, known by its session id.
package com.fr.web.session;

import com.fr.web.core.WebContext;

import java.util.UUID;

public abstract class SessionIDInfo {

    protected String sessionID = UUID.randomUUID().toString();

    protected WebContext context = new WebContext();

    private volatile long lastAccessTime = System.currentTimeMillis();

    public String getSessionID() {
        return sessionID;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public void updateTime() {
        lastAccessTime = System.currentTimeMillis();
    }

    /**
     * Frees what the session holds; called when it is closed.
     */
    public void release() {
    }
}
