/*
 * Zero-argument Spark SQL function returning Math.random, a double from 0 inclusive to 1
 * exclusive.
 */
package com.solberix.spider.sparksql.udf;

import org.apache.spark.sql.api.java.UDF0;

public class OptRandUdf implements UDF0<Double> {
    @Override
    public Double call() throws Exception {
        return Math.random();
    }
}
