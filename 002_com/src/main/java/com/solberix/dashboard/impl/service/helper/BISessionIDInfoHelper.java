/*
 * Looks up a session by id in the platform SessionPoolManager and narrows it to the dashboard
 * session type.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.dashboard.api.structure.session.BISessionIDInfo;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.session.SessionIDInfo;

/**
 * Finds the session record of an open dashboard.
 */
public class BISessionIDInfoHelper {

    private BISessionIDInfoHelper() {
    }

    /**
     * @return the dashboard session of the id, or null when there is none (or it is no dashboard
     * session)
     */
    public static BISessionIDInfo getBiSessionIDInfo4HoneyPoint(String sessionID) {
        SessionIDInfo info = SessionPoolManager.getSessionIDInfor(sessionID);
        // instanceof is false for null, so a missing id and a session of another kind both give
        // null rather than a ClassCastException.
        return info instanceof BISessionIDInfo ? (BISessionIDInfo) info : null;
    }
}
