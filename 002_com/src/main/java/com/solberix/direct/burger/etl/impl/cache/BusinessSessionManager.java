/*
 * Keeps objects in one shared expiring map under keys built from a session id registered on the
 * current thread plus a business id. registerSessionId must run on a thread before get, put or
 * remove on that thread, because each key reads that thread's value.
 */
package com.solberix.direct.burger.etl.impl.cache;

public abstract class BusinessSessionManager {
    /**
     * 5分钟过期时间
     */
    private static final long SESSION_EXPIRE_INTERVAL = 1000 * 60 * 5;
    private static final String SEPARATOR = "-";
    private static ThreadLocal<String> sessionId = new ThreadLocal<>();
    /**
     * Built with 300000 ms (1000 * 60 * 5) and shared by every thread; only the key prefix
     * separates sessions.
     */
    private static ExpireMap<String, Object> expireMap = new ExpireMap<>(SESSION_EXPIRE_INTERVAL);

    public static void registerSessionId(String sessionId) {
        BusinessSessionManager.sessionId.set(sessionId);
    }

    public static <T> T getSessionObj(String businessId) {
        return (T) expireMap.get(getBusinessSessionKey(businessId));
    }

    public static <T> void putSessionObj(String businessId, T sessionObj) {
        expireMap.put(getBusinessSessionKey(businessId), sessionObj);
    }

    public static <T> void removeSessionObj(String businessId) {
        expireMap.remove(getBusinessSessionKey(businessId));
    }

    private static String getBusinessSessionKey(String businessId) {
        // Key is "<session>-<business>", e.g. "s1-b1"; with no session registered on this thread,
        // string concatenation yields the prefix "null-".
        return sessionId.get() + SEPARATOR + businessId;
    }
}
