/*
 * Base for RDDs written in Java that have no parent RDDs and run on the shared Spark context.
 * Subclasses supply the partitions and the compute logic. Locality comes from each BasePartition's
 * own host list, which is converted to a Scala list for Spark.
 */
package com.solberix.spider.cluster.spark;

import com.fr.log.FineLoggerFactory;

import java.util.Collections;

import org.apache.spark.Partition;
import org.apache.spark.TaskContext;
import org.apache.spark.rdd.RDD;

import scala.collection.Iterator;
import scala.collection.JavaConverters;
import scala.collection.Seq;
import scala.collection.immutable.List;
import scala.collection.mutable.ArrayBuffer;
import scala.reflect.ClassTag$;

public abstract class BaseRDD<T> extends RDD<T> {

    protected BaseRDD(Class clazz) {
        // The empty dependency buffer gives this RDD no parents, and the ClassTag is built from
        // clazz. Touching ContextManager.INSTANCE here creates the Spark session on first use.
        super(ContextManager.INSTANCE.getSc().sc(), (Seq) new ArrayBuffer(), ClassTag$.MODULE$.apply(clazz));
    }

    /**
     * 根据partition计算相应的数据
     */
    public abstract Iterator<T> compute(Partition partition, TaskContext taskContext);

    /**
     * 实现partition的逻辑
     */
    @Override
    public abstract BasePartition[] getPartitions();

    /**
     * 重写父类中的 getPreferredLocations(Partition split)，具体位置由 getPreferredLocationsImpl 提供
     */
    @Override
    public final List<String> getPreferredLocations(Partition partition) {
        return JavaConverters.asScalaIteratorConverter(getPreferredLocationsImpl(partition)).asScala().toList();
    }

    /**
     * A partition that is not a BasePartition, or that returns a null list, throws inside the try.
     * The error is logged and an empty iterator is returned, which means no locality preference.
     */
    protected java.util.Iterator<String> getPreferredLocationsImpl(Partition partition) {
        try {
            BasePartition taskPartition = (BasePartition) partition;
            return taskPartition.getPreferredLocations().iterator();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("The location for the task partition is not provided or the Partition is not a BasePartition", e);
            return Collections.emptyIterator();
        }
    }

    /**
     * The scheduler pool is set only for the calling thread, so call this on the thread that later
     * triggers the job.
     */
    public void setPriority(TaskPriority taskPriority) {
        ContextManager.INSTANCE.setPriorityForThread(taskPriority);
    }
}
