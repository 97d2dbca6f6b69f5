/*
 * Backs the pipe with a Spark RDD built from the task partitions. map and filter become lazy RDD
 * transformations wrapped in a new pipe, while collect, count, run and their async forms launch
 * Spark jobs. Because the RDD is not cached here, each such call evaluates the partitions again.
 */
package com.solberix.spider.db.platform.scheduler;

import com.solberix.base.concurrent.future.Future;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.base.concurrent.future.WrappedFuture;
import com.solberix.base.lambda.BoolFunc1;
import com.solberix.base.lambda.Func1;
import com.solberix.spider.cluster.spark.TaskPartition;
import com.solberix.spider.cluster.spark.TaskPriority;
import com.solberix.spider.cluster.spark.join.TaskRDD;

import java.util.List;
import java.util.stream.Collector;

import org.apache.spark.api.java.JavaRDD;

public class SparkTaskPipe<T> implements TaskPipe<T> {
    private final JavaRDD<T> javaRDD;

    public SparkTaskPipe(TaskPartition<T>[] taskPartitions, TaskPriority taskPriority, Class<?> classes) {
        TaskRDD<T> taskRDD = new TaskRDD<>(taskPartitions, taskPriority, classes);
        javaRDD = taskRDD.toJavaRDD();
    }

    private SparkTaskPipe(JavaRDD<T> javaRDD) {
        this.javaRDD = javaRDD;
    }

    @Override
    public <R> TaskPipe<R> map(Func1<T, R> mapper) {
        // Spark serializes this closure, which captures the mapper, in order to send it to
        // executors.
        return new SparkTaskPipe<>(javaRDD.map(mapper::apply));
    }

    @Override
    public TaskPipe<T> filter(BoolFunc1<T> predicate) {
        return new SparkTaskPipe<>(javaRDD.filter(predicate::apply));
    }

    @Override
    public List<T> collect() {
        return javaRDD.collect();
    }

    @Override
    public <R, A> R collect(Collector<? super T, A, R> collector) {
        // All elements are first brought to the driver, and the collector then runs locally on
        // that list.
        return javaRDD.collect().stream().collect(collector);
    }

    @Override
    public Future<List<T>> collectAsync() {
        return new WrappedFuture<>(javaRDD.collectAsync());
    }

    @Override
    public void run() {
        // count serves only as an action that forces every partition to be evaluated; its result
        // is dropped.
        javaRDD.count();
    }

    @Override
    public Future<Void> runAsync() {
        Future<Long> list = new WrappedFuture<>(javaRDD.countAsync());
        return FutureFactory.futureAndThen(list, l -> null);
    }

    @Override
    public long count() {
        return javaRDD.count();
    }

    @Override
    public Future<Long> countAsync() {
        return new WrappedFuture<>(javaRDD.countAsync());
    }

}
