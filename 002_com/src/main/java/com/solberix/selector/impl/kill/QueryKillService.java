/*
 * Declares the operations for registering threads, attaching kill listeners, submitting tasks tied
 * to the caller, releasing a registration, and killing every registered thread at once.
 */
package com.solberix.selector.impl.kill;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.jetbrains.annotations.Nullable;

public interface QueryKillService {
    <TR> Future<TR> supplyAsync(Callable<TR> supplier, @Nullable ExecutorService executor);

    QueryKillServiceImpl.ThreadValue registerCurrent();

    void listen(QueryKillListener<Thread> listener);

    void release();

    Set<String> killAll();
}
