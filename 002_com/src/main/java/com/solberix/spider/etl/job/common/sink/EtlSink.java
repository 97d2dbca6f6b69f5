/*
 * Root sink contract whose stop() does nothing unless an implementer overrides it.
 */
package com.solberix.spider.etl.job.common.sink;

public interface EtlSink {
    default void stop() {
    }
}
