/*
 * Runs partition tasks in the current JVM as a lazy chain of functions. Each partition's compute
 * is wrapped into a supplier of Value, and map and filter only compose more functions onto every
 * supplier and return a new pipe. Nothing runs until collect, count or run applies the suppliers
 * in partition order, and each such call computes every partition again.
 */
package com.solberix.spider.db.platform.scheduler;

import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.base.concurrent.future.Future;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.base.lambda.BoolFunc1;
import com.solberix.base.lambda.Func0;
import com.solberix.base.lambda.Func1;
import com.solberix.exception.DSExecutionException;
import com.solberix.spider.cluster.spark.TaskPartition;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public class LocalTaskPipe<T> implements TaskPipe<T> {
    private static final Executor THREAD_POOL = ExecutorServiceFactory.newFixedThreadPool(20, "local-task-pipe");
    /**
     * There is one supplier per partition, in array order. Returning a Value lets a filtered-out
     * entry be told apart from a genuine null result.
     */
    private final List<Func0<Value<T>>> tasks;

    public LocalTaskPipe(TaskPartition<T>[] taskPartitions) {
        this.tasks = Arrays.stream(taskPartitions)
                .map(p -> (Func0<T>) p::compute)
                .map(t -> t.andThen(Value::new))
                .collect(Collectors.toList());
    }

    private LocalTaskPipe(List<Func0<Value<T>>> tasks) {
        this.tasks = tasks;
    }

    @Override
    public <R> TaskPipe<R> map(Func1<T, R> mapper) {
        return new LocalTaskPipe<>(tasks.stream().map(t -> {
            try {
                return t.andThen(value -> value.map(mapper));
            } catch (Exception e) {
                throw DSExecutionException.local(e);
            }
        }).collect(Collectors.toList()));
    }

    @Override
    public TaskPipe<T> filter(BoolFunc1<T> mapper) {
        return new LocalTaskPipe<>(tasks.stream().map(t -> {
            try {
                return t.andThen(value -> value.filter(mapper));
            } catch (Exception e) {
                throw DSExecutionException.local(e);
            }
        }).collect(Collectors.toList()));
    }

    @Override
    public List<T> collect() {
        return tasks.stream()
                .map(Func0::apply)
                .filter(v -> v.present)
                .map(v -> v.value)
                .collect(Collectors.toList());
    }

    @Override
    public <R, A> R collect(Collector<? super T, A, R> collector) {
        return tasks.stream()
                .map(Func0::apply)
                .filter(v -> v.present)
                .map(v -> v.value)
                .collect(collector);
    }

    @Override
    public Future<List<T>> collectAsync() {
        // All tasks are handed to supplyMultipleAsync at once, and the follow-up step then drops
        // absent entries the same way collect does.
        Future<List<Value<T>>> future = FutureFactory.supplyMultipleAsync(tasks.toArray(new Func0[0]));
        return FutureFactory.futureAndThen(future, listValue -> listValue.stream()
                .filter(v -> v.present)
                .map(v -> v.value)
                .collect(Collectors.toList()));
    }

    @Override
    public void run() {
        tasks.forEach(Func0::apply);
    }

    @Override
    public Future<Void> runAsync() {
        // The whole run executes as one asynchronous call, so the tasks still run one after
        // another inside it.
        return FutureFactory.runAsync(this::run);
    }

    @Override
    public long count() {
        return tasks.stream()
                .map(Func0::apply)
                .filter(v -> v.present)
                .count();
    }

    @Override
    public Future<Long> countAsync() {
        return FutureFactory.supplyAsync(this::count);
    }

    private static class Value<T> {
        /**
         * This is the shared absent marker. It carries null and its fields are final, so one
         * instance serves every type.
         */
        private static final Value<?> NONE = new Value<>(null, false);
        private final T value;
        private final boolean present;

        private Value(T value) {
            this(value, true);
        }

        private Value(T value, boolean present) {
            this.value = value;
            this.present = present;
        }

        /**
         * A present Value stays present even when the mapper returns null.
         */
        private <R> Value<R> map(Func1<T, R> mapper) {
            if (present) {
                return new Value<>(mapper.apply(value));
            }
            return none();
        }

        private Value<T> filter(BoolFunc1<T> predicate) {
            Objects.requireNonNull(predicate);
            if (present) {
                return predicate.apply(value) ? this : none();
            }
            return none();
        }

        @SuppressWarnings("unchecked")
        private static <T> Value<T> none() {
            return (Value<T>) NONE;
        }
    }
}
