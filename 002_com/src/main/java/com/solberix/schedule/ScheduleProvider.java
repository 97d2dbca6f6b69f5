package com.solberix.schedule;

import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Tells how the pieces of work of a task are scheduled: which pieces each waits for, and where it runs.
 */
public interface ScheduleProvider<U, F extends AbstractScheduleLoad<U, F>> {

    /**
     * @return the pieces that must be done before the piece runs
     */
    Set<F> findPrior(F load);

    /**
     * @return the executor the piece runs on
     */
    ExecutorService service(F load);
}
