/*
 * Adapts a PartitionCombiner into one partition of a task RDD. Compute runs the combiner once
 * through call and hands back its Boolean result. Index and the location list are fixed at
 * construction and identify the slot and its preferred hosts.
 */
package com.solberix.spider.cluster.spark.join;

import com.solberix.spider.cluster.spark.TaskPartition;
import com.solberix.spider.compute.join.hashed.repartition.PartitionCombiner;

import java.util.List;

public class CombinePartition implements TaskPartition {
    private PartitionCombiner partitionCombiner;
    private int index;
    private List<String> locationList;

    public CombinePartition(PartitionCombiner partitionCombiner, int index, List<String> locationList) {
        this.partitionCombiner = partitionCombiner;
        this.index = index;
        this.locationList = locationList;
    }

    @Override
    public Boolean compute() {
        return partitionCombiner.call();
    }

    @Override
    public List<String> getPreferredLocations() {
        return locationList;
    }

    @Override
    public int index() {
        return index;
    }
}
