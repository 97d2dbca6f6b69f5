/*
 * Spark partition that can supply the dictionary index stream for one column.
 */
package com.solberix.spider.index.build.set;

import com.solberix.spider.cluster.spark.BasePartition;
import com.solberix.spider.zcube.column.dic.index.DicIndexStream;

public interface DataSetPartition extends BasePartition {
    public DicIndexStream getColRead();
}
