/*
 * Spark partition descriptor that pairs a partition index with the hosts the scheduler should
 * prefer for it. The location list is stored and returned exactly as passed in.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.spider.cluster.spark.BasePartition;

import java.util.List;

public class SqlPartition implements BasePartition {
    private final int index;
    private final List<String> partitionLocationList;

    public SqlPartition(int index, List<String> partitionLocationList) {
        this.index = index;
        this.partitionLocationList = partitionLocationList;
    }

    @Override
    public int index() {
        return index;
    }

    @Override
    public List<String> getPreferredLocations() {
        // The same list instance passed to the constructor is returned, so changes the caller
        // makes to it show up here.
        return partitionLocationList;
    }
}
