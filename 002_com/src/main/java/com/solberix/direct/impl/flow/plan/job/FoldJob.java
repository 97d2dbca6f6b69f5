/*
 * Reads every optional function from the seed and puts defaults in place of the absent ones: a
 * limit supplier that yields null, and a filter function that yields an empty list. When the seed
 * has a group function it must also have a summary function. If it does not, an
 * IllegalArgumentException is thrown.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.projection.Dimension;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public class FoldJob implements Job {
    private LinkedList<Job> foldedJobs = new LinkedList<>();
    private JobSeed seed;

    public FoldJob(JobSeed seed) {
        this.seed = seed;
    }

    @Override
    public JobContext execute(JobContext context) {
        Optional<Function<Schema, List<Dimension>>> selectOptional = seed.howToGetSelectDimensions();
        Optional<Function<Schema, List<Condition>>> filterOptional = seed.howToGetConditions();
        Optional<Function<Schema, List<Dimension>>> groupByOptional = seed.howToGetGroups();
        Optional<BiFunction<Schema, List<Dimension>, List<Dimension>>> summaryOptional = seed.howToGetSummaries();
        Optional<Supplier<Limit>> limitOptional = seed.howToGetLimit();
        Supplier<Limit> howToGetLimit = () -> null;
        Function<Schema, List<Condition>> howToGetFilters = (schema) -> Collections.<Condition>emptyList();
        if (limitOptional.isPresent()) {
            howToGetLimit = limitOptional.get();
        }
        if (filterOptional.isPresent()) {
            howToGetFilters = filterOptional.get();
        }
        if (groupByOptional.isPresent()) {
            Function<Schema, List<Dimension>> howToGetGroups = groupByOptional.get();
            // Groups without summaries are rejected with the message "summary lost fields".
            BiFunction function = summaryOptional.orElseThrow(() -> new IllegalArgumentException("summary lost fields"));

        }
        return null;
    }

    @Override
    public JobSeed jobSeed() {
        return seed;
    }

    @Override
    public JobType jobType() {
        return JobType.FOLD;
    }

    @Override
    public <T> T accept(JobTypeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean folding(Job job) {
        return false;
    }
}
