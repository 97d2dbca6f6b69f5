/*
 * Contract for one ETL step: it takes the builder and returns the builder to continue from.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.spider.etl.job.common.EtlProcessBuilder;

public interface ETLHandler {
    EtlProcessBuilder handle(EtlProcessBuilder jobBuilder);
}
