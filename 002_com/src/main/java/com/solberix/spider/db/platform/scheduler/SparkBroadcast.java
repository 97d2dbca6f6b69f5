/*
 * Creates a Spark broadcast of the value from ContextManager's Spark context at construction, and
 * getValue reads it back from that broadcast.
 */
package com.solberix.spider.db.platform.scheduler;

import com.solberix.spider.cluster.spark.ContextManager;

public class SparkBroadcast<T> implements Broadcast<T> {
    private org.apache.spark.broadcast.Broadcast<T> inner;

    public SparkBroadcast(T value) {
        inner = ContextManager.INSTANCE.getSc().broadcast(value);
    }

    @Override
    public T getValue() {
        return inner.getValue();
    }
}
