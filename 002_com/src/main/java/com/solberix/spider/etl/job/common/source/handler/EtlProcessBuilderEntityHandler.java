/*
 * Contract for turning one entity into an EtlProcessBuilder.
 */
package com.solberix.spider.etl.job.common.source.handler;

import com.solberix.spider.etl.job.common.EtlProcessBuilder;

public interface EtlProcessBuilderEntityHandler {
    EtlProcessBuilder handle();
}
