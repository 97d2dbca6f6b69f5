/*
 * Contract for sizing strategies matched by name; getDefault supplies a new dynamic strategy for
 * unmatched names.
 */
package com.solberix.update.core.impl.schedule.queue.thread.strategy;

import com.solberix.procedure.routing.Strategy;

public interface ThreadPoolStrategy extends Strategy<String> {

    int getPoolSize();

    static ThreadPoolStrategy getDefault(){
        return new DynamicThreadPoolStrategy();
    }
}
