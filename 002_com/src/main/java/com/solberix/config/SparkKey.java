/*
 * Groups Spark settings as ConfigKey constants. The memory defaults use Spark's size suffixes, as
 * in "2g" and "1g". The master, driver host, jars and allocation file keys have no default.
 */
package com.solberix.config;

/**
 * Spark settings the engine reads from the client configuration; the names are Spark's own.
 */
public final class SparkKey {

    public static final ConfigKey SPARK_MASTER_HOST = new ConfigKey("spark.master", null);

    /**
     * 7077 is Spark's standard master port; this key is kept apart from SPARK_MASTER_HOST.
     */
    public static final ConfigKey SPARK_MASTER_PORT = new ConfigKey("spark.master.port", "7077");

    public static final ConfigKey SPARK_DRIVER_HOST = new ConfigKey("spark.driver.host", null);

    public static final ConfigKey SPARK_DRIVER_MAX_RESULT_SIZE = new ConfigKey("spark.driver.maxResultSize", "2g");

    public static final ConfigKey SPARK_EXECUTOR_MEMORY = new ConfigKey("spark.executor.memory", "1g");

    public static final ConfigKey SPARK_JARS = new ConfigKey("spark.jars", null);

    public static final ConfigKey SPARK_SCHEDULER_ALLOCATION_FILE = new ConfigKey("spark.scheduler.allocation.file", null);

    private SparkKey() {
    }
}
