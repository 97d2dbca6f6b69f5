/*
 * Declares a pipeline over partition results. map and filter give new pipes, while collect, run
 * and count, each with an async form, evaluate it.
 */
package com.solberix.spider.db.platform.scheduler;

import com.solberix.base.concurrent.future.Future;
import com.solberix.base.lambda.BoolFunc1;
import com.solberix.base.lambda.Func1;

import java.util.List;
import java.util.stream.Collector;

public interface TaskPipe<T> {
    <R> TaskPipe<R> map(Func1<T, R> mapper);

    TaskPipe<T> filter(BoolFunc1<T> predicate);

    List<T> collect();

    <R, A> R collect(Collector<? super T, A, R> collector);

    Future<List<T>> collectAsync();

    void run();

    Future<Void> runAsync();

    long count();

    Future<Long> countAsync();
}
