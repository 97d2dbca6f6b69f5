/*
 * Spark partition contract that also reports the hosts that should preferably compute it.
 */
package com.solberix.spider.cluster.spark;

import java.util.List;

import org.apache.spark.Partition;

public interface BasePartition extends Partition {

    List<String> getPreferredLocations();
}
