/*
 * Allows a fixed number of retries, and doubles the wait after each one from the base time up to
 * the cap. The policy keeps no count itself; the caller passes the number of retries done so far.
 */
package com.solberix.utils.retry.policy;

/**
 * Retries a number of times, waiting twice as long each time (from the base time, at most the
 * maximum time).
 */
public class ExponentialBackoffRetry implements RetryPolicy {

    private final long baseSleepTimeMs;

    private final long maxSleepTimeMs;

    private final int maxRetries;

    public ExponentialBackoffRetry(long baseSleepTimeMs, long maxSleepTimeMs, int maxRetries) {
        this.baseSleepTimeMs = baseSleepTimeMs;
        this.maxSleepTimeMs = maxSleepTimeMs;
        this.maxRetries = maxRetries;
    }

    @Override
    public boolean allowRetry(int retryCount) {
        // With maxRetries 3, counts 0, 1 and 2 are allowed, and 3 is refused.
        return retryCount < maxRetries;
    }

    @Override
    public long getSleepTimeMs(int retryCount) {
        // Each shift doubles the wait: 100 << 3 is 800. The shift stops at 30 because a long shift
        // uses only the low 6 bits, so 64 would wrap to no shift at all.
        long sleep = baseSleepTimeMs << Math.min(retryCount, 30);
        return Math.min(sleep, maxSleepTimeMs);
    }
}
