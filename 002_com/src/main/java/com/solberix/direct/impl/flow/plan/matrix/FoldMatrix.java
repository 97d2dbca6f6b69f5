/*
 * Singleton that tries to merge two consecutive jobs into one. tryFold checks the strategies in
 * registration order and takes the first whose match accepts the pair. It logs that strategy's
 * class at debug level and returns its apply result. With no match the Optional is empty.
 */
package com.solberix.direct.impl.flow.plan.matrix;

import com.solberix.direct.impl.flow.plan.job.Job;
import com.solberix.direct.impl.flow.plan.job.JobContext;
import com.solberix.direct.impl.flow.plan.matrix.strategy.FoldStrategyFunction;
import com.solberix.direct.impl.flow.plan.matrix.strategy.GroupFoldFunction;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public enum FoldMatrix {
    INSTANCE;
    /**
     * Filled once in the constructor; as built here it holds only GroupFoldFunction.
     */
    private List<FoldStrategyFunction> strategyFunctionList = new ArrayList<>();

    FoldMatrix() {
        strategyFunctionList.add(new GroupFoldFunction());
    }

    /**
     * If the chosen strategy's apply returns null, Optional.map yields an empty Optional, so the
     * caller sees the same result as no match.
     */
    public Optional<Job> tryFold(JobContext context, Job firstJob, Job secondJob) {
        return strategyFunctionList.stream()
                .filter((function) -> function.match(firstJob, secondJob, context))
                .peek((function) -> FineLoggerFactory.getLogger().debug("[FOLD-MATRIX] match{}", function.getClass().getSimpleName()))
                .findFirst()
                .map(foldStrategyFunction -> foldStrategyFunction.apply(firstJob, secondJob));
    }
}
