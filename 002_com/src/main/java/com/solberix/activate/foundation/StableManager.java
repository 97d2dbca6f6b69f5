/*
 * Holds one process-wide BaseContext behind static methods and feeds it package names to scan.
 * initDefault replaces the context with a fresh one and adds the built-in package list.
 * addScanPaths always targets whichever context is current, so paths added before setContext,
 * initDefault or clear are lost along with the old context.
 */
package com.solberix.activate.foundation;

import com.solberix.foundation.api.service.context.BaseContext;
import com.fr.log.FineLoggerFactory;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class StableManager {
    /**
     * These package prefixes are applied only by initDefault.
     */
    private final static String[] scanPath = {
            "com.solberix.burger.impl.service",
            "com.solberix.dashboard.impl.service",
            "com.solberix.dashboard.api.annotation",
            "com.solberix.honeypot.impl.service",
            "com.solberix.foundation.impl.service",
            "com.solberix.conf.internalimp.service.dashboard",
            "com.solberix.direct.burger.impl.service",
            "com.solberix.direct.honeypot.impl.service",
            "com.solberix.honeypot.service",
            "com.solberix.common",
    };
    /**
     * Starts as an empty context with no scan paths until initDefault or addScanPaths runs.
     */
    private static BaseContext context = new BaseContext();

    public static BaseContext getContext() {
        return context;
    }

    public static void setContext(@NotNull BaseContext baseContext) {
        StableManager.context = baseContext;
    }

    public static void initDefault() {
        StableManager.context = new BaseContext();
        StableManager.addScanPaths(scanPath);
    }

    public static void addScanPaths(String... paths) {
        FineLoggerFactory.getLogger().info("------------------------start init engine obj ---------");
        FineLoggerFactory.getLogger().debug(Arrays.toString(paths));
        // The full path list is logged only at debug level; the info lines just mark the start and
        // end.
        context.addScanPath(paths);
        FineLoggerFactory.getLogger().info("------------------------end init engine obj ---------");

    }

    public static void clear() {
        StableManager.context = new BaseContext();
    }

}
