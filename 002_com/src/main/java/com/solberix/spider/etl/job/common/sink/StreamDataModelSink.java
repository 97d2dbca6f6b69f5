/*
 * Marker for LoadSink implementations; it adds no methods of its own.
 */
package com.solberix.spider.etl.job.common.sink;

public interface StreamDataModelSink extends LoadSink {
}
