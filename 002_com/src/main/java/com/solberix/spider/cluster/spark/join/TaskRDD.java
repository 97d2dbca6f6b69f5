/*
 * Runs prebuilt TaskPartition objects as a Spark RDD. getPartitions hands them to Spark as splits,
 * and compute casts each split back, runs it and returns its single result through a one-shot
 * iterator. Configuration read from ClientConfig at construction is merged back into it before
 * each partition runs.
 */
package com.solberix.spider.cluster.spark.join;

import com.solberix.config.ClientConfig;
import com.solberix.spider.cluster.spark.BaseRDD;
import com.solberix.spider.cluster.spark.TaskPartition;
import com.solberix.spider.cluster.spark.TaskPriority;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.spark.Partition;
import org.apache.spark.TaskContext;

import scala.collection.AbstractIterator;
import scala.collection.Iterator;

public class TaskRDD<T> extends BaseRDD<T> {
    private final TaskPartition<T>[] partitions;

    protected ConcurrentHashMap<String, String> properties;


    public TaskRDD(TaskPartition<T>[] partitions, TaskPriority taskPriority, Class<?> cls) {
        super(cls);
        this.partitions = partitions;
        this.properties = ClientConfig.INSTANCE.getPROPERTIES();
        setPriority(taskPriority);
    }

    @Override
    public Iterator<T> compute(Partition split, TaskContext context) {
        // Merged before the partition computes so its code sees the configuration captured when
        // this RDD was built.
        ClientConfig.INSTANCE.merge(properties);
        TaskPartition<T> partition = (TaskPartition<T>) split;
        T result = partition.compute();
        return new ResultIterator<>(result);
    }

    @Override
    public TaskPartition<T>[] getPartitions() {
        return partitions;
    }

    public static class ResultIterator<T> extends AbstractIterator<T> {

        private final T result;

        /**
         * Counts next calls, and hasNext is true only while it is 0, so the result is yielded
         * exactly once, even when it is null.
         */
        private int curator = 0;

        public ResultIterator(T result) {
            this.result = result;
        }

        @Override
        public boolean hasNext() {
            return curator < 1;
        }

        @Override
        public T next() {
            curator++;
            return result;
        }
    }


}
