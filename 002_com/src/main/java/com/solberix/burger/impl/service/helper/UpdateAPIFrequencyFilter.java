/*
 * Rate-limits updates per package and table pair. The key is the two names joined, and a single
 * map is shared through the enum instance.
 */
package com.solberix.burger.impl.service.helper;

import java.util.concurrent.ConcurrentHashMap;

public enum UpdateAPIFrequencyFilter {

    /**
     * 饿汉模式
     */
    INSTANCE;

    /**
     * 60 seconds in milliseconds.
     */
    private final long UPDATE_GAP = 60 * 1000L;

    private ConcurrentHashMap<String, Long> lastInvokeTimeMap = new ConcurrentHashMap<>();

    public boolean canInvoke(String packName, String tableName) {
        Long lastUpdateTime = lastInvokeTimeMap.get(contactKey(packName, tableName));
        if (lastUpdateTime == null) {
            lastInvokeTimeMap.put(contactKey(packName, tableName), System.currentTimeMillis());
            return true;
        } else {
            // The first call stores the time; after that, only recordUpdateTime moves it. For
            // example, with a stored time of 1000 and now at 61000, 61000 - 1000 - 60000 = 0,
            // which is allowed.
            return (System.currentTimeMillis() - lastUpdateTime - UPDATE_GAP) >= 0;
        }
    }

    public void recordUpdateTime(String packName, String tableName, long currentTime) {
        lastInvokeTimeMap.put(contactKey(packName, tableName), currentTime);
    }

    private String contactKey(String packName, String tableName) {
        return packName + tableName;
    }

}
