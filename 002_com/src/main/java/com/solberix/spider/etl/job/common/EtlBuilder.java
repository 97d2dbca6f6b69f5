/*
 * Starts an ETL run, either as a preview with a row limit or normally.
 */
package com.solberix.spider.etl.job.common;

public interface EtlBuilder {
    EtlSourceBuilder preview(int previewLimit);

    EtlSourceBuilder normal();
}
