/*
 * Declares two results of matching criteria to partitions: an estimated partition count and the
 * matching partition keys.
 */
package com.solberix.spider.db.table.policy;

import java.util.Set;

public interface PartitionMapResult {
    int estimatePartitionCount();
    Set<String> matchPartitionKeys();
}
