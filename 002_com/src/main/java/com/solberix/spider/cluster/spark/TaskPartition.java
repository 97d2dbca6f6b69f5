/*
 * Partition that can compute its own result of type T.
 */
package com.solberix.spider.cluster.spark;

public interface TaskPartition<T> extends BasePartition {
    T compute();
}
