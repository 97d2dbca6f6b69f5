/*
 * Retries a Supplier after runtime failures, as far as a RetryPolicy allows, counting retries from
 * 0 and sleeping between attempts. Each retry is logged as a warning with its number, the wait and
 * the failure message. When the policy refuses, or the wait is interrupted, the latest failure is
 * thrown.
 */
package com.solberix.utils.retry;

import com.fr.log.FineLoggerFactory;
import com.solberix.utils.retry.policy.ExponentialBackoffRetry;
import com.solberix.utils.retry.policy.RetryPolicy;

import java.util.function.Supplier;

/**
 * Runs work again after a failure, as the retry policy allows; the last failure is thrown.
 */
public final class SpiderRetryUtils {

    private SpiderRetryUtils() {
    }

    /**
     * @return the policy for file work: 3 retries, waiting from 100 ms to at most 2 s
     */
    public static RetryPolicy policyForIO() {
        // Waits 100, 200 and 400 ms; the cap of 2000 ms is not reached within 3 retries.
        return new ExponentialBackoffRetry(100, 2000, 3);
    }

    public static <T> T retry(Supplier<T> work, RetryPolicy policy) {
        int retryCount = 0;
        while (true) {
            try {
                return work.get();
            } catch (RuntimeException e) {
                // With the count starting at 0, the work runs at most maxRetries + 1 times, 4 for
                // policyForIO.
                if (!policy.allowRetry(retryCount)) {
                    throw e;
                }
                long sleep = policy.getSleepTimeMs(retryCount);
                FineLoggerFactory.getLogger().warn("retry {} after {}ms: {}", retryCount + 1, sleep, e.getMessage());
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException interrupted) {
                    // Restores the interrupt flag and gives up with the work's failure rather than
                    // the InterruptedException.
                    Thread.currentThread().interrupt();
                    throw e;
                }
                retryCount++;
            }
        }
    }
}
