/*
 * Names the estimation strategies that TableEstimateFactory accepts from configuration.
 */
package com.solberix.spider.db.table.estimate;

public enum TableEstimateType {
    /**
     * 根据字段类型及长度预估
     */
    FIXED,
    /**
     * 抽样采样预估
     */
    SAMPLE
}
