/*
 * Applies a mapping to another future's result inside a new async task. The source is read through
 * SilentFuture, so its failure is rethrown there as DSInterruptedException, and the resulting
 * future is wrapped in SilentFuture again.
 */
package com.solberix.spider.db.platform.scheduler.future;

import com.solberix.base.concurrent.future.Future;
import com.solberix.base.concurrent.future.FutureFactory;

import java.util.function.Function;

public class SilentAfterMapFuture<R> extends SilentFuture<R> {
    public <A> SilentAfterMapFuture(Future<A> future, Function<A, R> mapping) {
        super(convertFuture(future, mapping));
    }

    private static <A, R> Future<R> convertFuture(Future<A> future, Function<A, R> mapping) {
        SilentFuture<A> silentFuture = new SilentFuture<>(future);
        return FutureFactory.supplyAsync(() -> mapping.apply(silentFuture.get()));
    }
}
