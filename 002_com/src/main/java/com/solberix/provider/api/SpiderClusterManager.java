/*
 * Two boolean checks, one on a service and one on a Spark service at the given addresses.
 */
package com.solberix.provider.api;

public interface SpiderClusterManager {
    boolean checkService();

    boolean checkSparkService(String... addresses);
}
