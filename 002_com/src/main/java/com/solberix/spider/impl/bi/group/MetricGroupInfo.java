/*
 * Group info that also gives, for each summary position, a total operation, a summary operation
 * and whether that column is a metric.
 */
package com.solberix.spider.impl.bi.group;

import com.solberix.api.datamodel.operation.group.GroupInfo;
import com.solberix.api.datamodel.operation.summary.SummaryOperation;
import com.solberix.spider.impl.executor.operation.TotalOperation;

/**
 * 带指标的分组信息
 *
 */
public interface MetricGroupInfo extends GroupInfo {

    TotalOperation getMetricOperation(int index);

    SummaryOperation getOperation(int index);

    boolean isMetricColumn(int index);

}
