/*
 * Adapts a PartitionShuffler into one String-typed partition of a task RDD, mirroring the combine
 * partition but returning whatever the shuffler's call produces.
 */
package com.solberix.spider.cluster.spark.join;

import com.solberix.spider.cluster.spark.TaskPartition;
import com.solberix.spider.compute.join.hashed.repartition.PartitionShuffler;

import java.util.List;

public class ShufflePartition implements TaskPartition<String> {
    private PartitionShuffler partitionShuffler;
    private int index;
    private List<String> partitionLocationList;

    public ShufflePartition(PartitionShuffler partitionShuffler, int index, List<String> partitionLocationList) {
        this.partitionShuffler = partitionShuffler;
        this.index = index;
        this.partitionLocationList = partitionLocationList;
    }

    @Override
    public int index() {
        return index;
    }

    /**
     * Each invocation runs the shuffler's call again, and the returned String becomes the single
     * element a TaskRDD emits for this partition.
     */
    @Override
    public String compute() {
        return partitionShuffler.call();
    }

    @Override
    public List<String> getPreferredLocations() {
        return partitionLocationList;
    }

}
