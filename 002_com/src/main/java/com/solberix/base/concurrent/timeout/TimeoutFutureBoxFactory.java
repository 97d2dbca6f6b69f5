/*
 * Creates FutureBox instances; the box constructor has package access, so code outside the package
 * must come here, and the clock starts at creation.
 */
package com.solberix.base.concurrent.timeout;

/**
 * 创建FutureBox
 */
public class TimeoutFutureBoxFactory {

    private TimeoutFutureBoxFactory() {
    }

    /**
     * @param timeoutMillis time limit for all tasks of the box, counted from now
     */
    public static <T> FutureBox<T> timeout(long timeoutMillis) {
        return new FutureBox<T>(timeoutMillis);
    }

    /**
     * @return a box that waits for its tasks without a time limit
     */
    public static <T> FutureBox<T> forever() {
        return new FutureBox<T>(0);
    }
}
