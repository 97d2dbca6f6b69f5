/*
 * Holds two shared string defaults, a satellite name and a partition key, as public constants.
 */
package com.solberix.spider.common.constant;

public class SpiderConstants {

    /**
     * 默认情况下的任务卫星名称。
     */
    public static final String DEFAULT_SATELLITE_NAME = "super";

    /**
     * 默认情况下的卫星平台标识。
     */
    public static final String DEFAULT_PARTITION_KEY = "all";
}
