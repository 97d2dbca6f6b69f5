/*
 * Static helpers for query logging: a per-query label built from a counter shared by all threads,
 * and SQL shortened for a log line.
 */
package com.solberix.direct.impl.logger;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Helpers for the query logs: a label that ties together the lines of one query, and SQL cut to a length a log
 * can hold.
 */
public class LogInfoUtils {

    /**
     * Longest SQL text written to a log line; longer text is cut and marked.
     */
    private static final int MAX_SQL_LENGTH = 2000;

    /**
     * incrementAndGet is atomic, so no two labels from this run share a number; the first is 1.
     */
    private static final AtomicLong COUNTER = new AtomicLong();

    private LogInfoUtils() {
    }

    /**
     * A new label: the current thread's name and a number unique in this run.
     */
    public static String getLabel() {
        return Thread.currentThread().getName() + "-" + COUNTER.incrementAndGet();
    }

    /**
     * The SQL as it is when it is short enough, else its first characters followed by "...".
     */
    public static String substringSql(String sql) {
        if (sql == null || sql.length() <= MAX_SQL_LENGTH) {
            return sql;
        }
        // A 2500-character SQL comes back as its first 2000 characters plus "...", 2003 characters
        // in all; null passes through.
        return sql.substring(0, MAX_SQL_LENGTH) + "...";
    }
}
