/*
 * Ties a table name to a session id and the holder of a lock, with value equality over all three,
 * so two session records match only when table, session and lock holder all agree.
 */
package com.solberix.burger.api.request.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * An edit session on a table: the table, the session and the user holding the lock.
 */
public class TableSessionBean implements Bean {
    private String name;
    private String sessionId;
    private String lockBy;

    public TableSessionBean() {
    }

    /**
     * Arguments come as session id, then name, then lock holder, unlike the field order of name,
     * session id, lock holder; swapping the first two strings still compiles, so callers must keep
     * this order.
     */
    public TableSessionBean(String sessionId, String name, String lockBy) {
        this.sessionId = sessionId;
        this.name = name;
        this.lockBy = lockBy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLockBy() {
        return lockBy;
    }

    public void setLockBy(String lockBy) {
        this.lockBy = lockBy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableSessionBean
                && AssistUtils.equals(name, ((TableSessionBean) o).name)
                && AssistUtils.equals(sessionId, ((TableSessionBean) o).sessionId)
                && AssistUtils.equals(lockBy, ((TableSessionBean) o).lockBy);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, sessionId, lockBy);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableSessionBean clone() {
        // All three fields are strings, so the copy shares no mutable state.
        TableSessionBean bean = new TableSessionBean();
        bean.setName(name);
        bean.setSessionId(sessionId);
        bean.setLockBy(lockBy);
        return bean;
    }
}
