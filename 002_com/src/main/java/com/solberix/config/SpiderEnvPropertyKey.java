/*
 * Holds the environment keys as ConfigKey constants under the spider.env. prefix.
 */
package com.solberix.config;

/**
 * Settings of the environment the spider engine runs in.
 */
public final class SpiderEnvPropertyKey {

    /**
     * Name part of the Spark temporary folders to clean.
     */
    public static final ConfigKey SPARK_TEMP_FILTER = new ConfigKey("spider.env.spark.temp.filter", "spark-");

    /**
     * Age in milliseconds after which a Spark temporary folder is cleaned.
     */
    public static final ConfigKey SPARK_TEMP_EXPIRED_TIME = new ConfigKey("spider.env.spark.temp.expired.time", "86400000");

    private SpiderEnvPropertyKey() {
    }
}
