/*
 * Gives out the Spark source builders used to start an ETL pipeline: preview mode passes its row
 * limit to a preview source builder, normal mode creates a plain one.
 */
package com.solberix.spider.etl.job.spark;

import com.solberix.spider.etl.job.common.EtlBuilder;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;
import com.solberix.spider.etl.job.spark.source.SparkEtlNormalSourceBuilder;
import com.solberix.spider.etl.job.spark.source.SparkEtlPreviewSourceBuilder;

public class SparkEtlBuilder implements EtlBuilder {

    @Override
    public EtlSourceBuilder preview(int previewPreLimit) {
        return new SparkEtlPreviewSourceBuilder(previewPreLimit);
    }

    @Override
    public EtlSourceBuilder normal() {
        return new SparkEtlNormalSourceBuilder();
    }
}
