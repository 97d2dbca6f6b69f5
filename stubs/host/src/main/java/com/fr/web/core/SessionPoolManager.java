// Stand-in for the host platform: the open web sessions by session id.
package com.fr.web.core;

import com.fr.web.session.SessionIDInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionPoolManager {

    private static final Map<String, SessionIDInfo> SESSIONS = new ConcurrentHashMap<String, SessionIDInfo>();

    /**
     * Adds the session and gives its id.
     */
    public static String addSessionIDInfor(SessionIDInfo info) {
        SESSIONS.put(info.getSessionID(), info);
        return info.getSessionID();
    }

    public static SessionIDInfo getSessionIDInfor(String sessionID) {
        SessionIDInfo info = sessionID == null ? null : SESSIONS.get(sessionID);
        if (info != null) {
            info.updateTime();
        }
        return info;
    }

    /**
     * Removes the session and releases it.
     */
    public static void closeSession(String sessionID) {
        SessionIDInfo info = sessionID == null ? null : SESSIONS.remove(sessionID);
        if (info != null) {
            info.release();
        }
    }
}
