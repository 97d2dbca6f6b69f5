// Stand-in for the host platform: says whether the current thread is inside a configuration update.
package com.fr.config.utils;

public class SyncUtils {

    private static final ThreadLocal<Integer> DEPTH = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return 0;
        }
    };

    /**
     * True while the current thread runs a configuration update.
     */
    public static boolean getStatus() {
        return DEPTH.get() > 0;
    }

    public static void enter() {
        DEPTH.set(DEPTH.get() + 1);
    }

    public static void exit() {
        DEPTH.set(Math.max(0, DEPTH.get() - 1));
    }
}
