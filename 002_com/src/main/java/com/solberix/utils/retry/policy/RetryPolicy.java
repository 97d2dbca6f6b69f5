package com.solberix.utils.retry.policy;

/**
 * Decides whether a failed piece of work is tried again, and how long to wait before.
 */
public interface RetryPolicy {

    /**
     * @param retryCount the number of retries done so far
     */
    boolean allowRetry(int retryCount);

    /**
     * @return milliseconds to wait before the next retry
     */
    long getSleepTimeMs(int retryCount);
}
