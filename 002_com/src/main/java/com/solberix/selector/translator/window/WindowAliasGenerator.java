/*
 * Both methods draw from one shared atomic counter, so names never repeat, even across the two
 * prefixes or between concurrent callers: on a fresh counter, generate() then generateField()
 * yields W_T0 and W_F1.
 */
package com.solberix.selector.translator.window;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Names for the tables and fields added when measure filters are computed with window functions; each name
 * is new.
 */
public class WindowAliasGenerator {

    private static final AtomicLong COUNTER = new AtomicLong();

    private WindowAliasGenerator() {
    }

    /**
     * A new table name.
     */
    public static String generate() {
        return "W_T" + COUNTER.getAndIncrement();
    }

    /**
     * A new field alias.
     */
    public static String generateField() {
        return "W_F" + COUNTER.getAndIncrement();
    }
}
