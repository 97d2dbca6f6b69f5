/*
 * Contract for fold strategies: match decides whether two consecutive jobs can merge in a context,
 * and apply, inherited from BiFunction, builds the merged job.
 */
package com.solberix.direct.impl.flow.plan.matrix.strategy;

import com.solberix.direct.impl.flow.plan.job.Job;
import com.solberix.direct.impl.flow.plan.job.JobContext;

import java.util.function.BiFunction;

public interface FoldStrategyFunction extends BiFunction<Job, Job, Job> {
    boolean match(Job first, Job second, JobContext ctx);
}
