/*
 * Entry point that returns a new Spark-backed EtlBuilder on each etl() call.
 */
package com.solberix.spider.etl.manager;

import com.solberix.spider.etl.job.common.EtlBuilder;
import com.solberix.spider.etl.job.spark.SparkEtlBuilder;

public class SpiderETLManager {

    public static EtlBuilder etl() {
        return new SparkEtlBuilder();
    }
}
