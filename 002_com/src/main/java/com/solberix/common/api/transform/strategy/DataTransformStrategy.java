/*
 * Contract for turning one raw cell value into its display string.
 */
package com.solberix.common.api.transform.strategy;

/**
 *
 * 数据转化策略
 */
public interface DataTransformStrategy {
    String getDataString(Object data);
}
