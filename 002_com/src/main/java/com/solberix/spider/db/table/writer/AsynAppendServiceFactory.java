/*
 * Keeps one AsynAppendService per config key in a static map, so configs with the same key share
 * one thread pool. Both getters are synchronized on the class, so lookup and creation happen as
 * one step.
 */
package com.solberix.spider.db.table.writer;

import com.solberix.spider.client.AsynAppendConfig;
import com.solberix.spider.client.DefaultAsynAppendConfig;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("Duplicates")
public final class AsynAppendServiceFactory {

    private static Map<String, AsynAppendService> container = new HashMap<>();

    public static synchronized AsynAppendService get(AsynAppendConfig config) {
        // A null config falls back to the default config.
        if (config == null) {
            config = new DefaultAsynAppendConfig();
        }
        // An effectively final copy, needed because the lambda captures it.
        AsynAppendConfig finalConfig = config;
        return container.computeIfAbsent(config.key(), s -> new AsynAppendService(finalConfig.threadCount(), finalConfig.threadPoolPrefix()));
    }

    public static synchronized AsynAppendService get() {
        return get(new DefaultAsynAppendConfig());
    }
}
