/*
 * Holds an ordered list of jobs and runs them front to back, passing the JobContext each job
 * returns into the next. Jobs are appended with addJob and all removed by initialize. clone gives
 * a new plan with its own list that holds the same job objects. When the list ends with a
 * LimitJob, execute first rewrites the list in place: a visitor checks the job just before it and,
 * for six job kinds, replaces that pair with one rebuilt job whose seed carries the limit
 * supplier, so the limit is applied inside that job's own query.
 */
package com.solberix.direct.impl.flow.plan;

import com.solberix.direct.impl.flow.plan.job.AddSelectJob;
import com.solberix.direct.impl.flow.plan.job.CastSelectJob;
import com.solberix.direct.impl.flow.plan.job.FilterJob;
import com.solberix.direct.impl.flow.plan.job.FoldJob;
import com.solberix.direct.impl.flow.plan.job.GroupJob;
import com.solberix.direct.impl.flow.plan.job.Job;
import com.solberix.direct.impl.flow.plan.job.JobContext;
import com.solberix.direct.impl.flow.plan.job.JobSeed;
import com.solberix.direct.impl.flow.plan.job.JoinJob;
import com.solberix.direct.impl.flow.plan.job.LimitJob;
import com.solberix.direct.impl.flow.plan.job.RecursiveJob;
import com.solberix.direct.impl.flow.plan.job.SelectJob;
import com.solberix.direct.impl.flow.plan.job.ThenSelectJob;
import com.solberix.direct.impl.flow.plan.job.UnionJob;
import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;
import com.solberix.selector.api.limit.Limit;

import java.util.LinkedList;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 与schema无关，只和查询相关
 */
public class DefaultPlan implements Plan {


    /**
     * Order here is execution order. execute can shorten this list, and the change stays for later
     * calls on the same plan.
     */
    private LinkedList<Job> jobs = new LinkedList<>();

    /**
     * Used by clone to install a separately built list.
     */
    private DefaultPlan(LinkedList<Job> jobs) {
        this.jobs = jobs;
    }

    public DefaultPlan() {

    }


    @Override
    public void initialize() {
        // Clears only this plan's list; a clone made earlier keeps its own.
        jobs.clear();
    }

    @Override
    public Plan addJob(Job job) {
        jobs.add(job);
        return this;
    }

    @Override
    public JobContext execute(JobContext context) {
        // LinkedList.getLast throws NoSuchElementException on an empty list, so a plan must hold
        // at least one job before execute.
        Job lastJob = jobs.getLast();
        if (lastJob.jobType() == JobType.LIMIT) {
            LimitJob limitJob = (LimitJob) lastJob;

            Optional<Supplier<Limit>> supplierOptional = limitJob.jobSeed().howToGetLimit();
            Supplier<Limit> limitSupplier = supplierOptional.orElseThrow(() -> new IllegalArgumentException("[DIRECT-ETL] limit lost"));
            // Builds a new seed from an existing one with the limit supplier set to the trailing
            // LimitJob's supplier.
            Function<JobSeed, JobSeed> howToBuildJobSeed = jobSeed -> new JobSeed.Builder(jobSeed)
                    .howToGetLimit(limitSupplier).build();
            if (jobs.size() > 1) {
                // Dispatches on the second-to-last job. Example: [Filter, Group, Limit] becomes
                // [Filter, Group'], where Group' is a new GroupJob whose seed holds the limit;
                // [Union, Limit] stays unchanged.
                jobs.get(jobs.size() - 2).accept(new JobTypeVisitor<Void>() {
                    @Override
                    public Void visit(SelectJob job) {

                        // The LimitJob stays in the list and runs on its own after this job.
                        return null;
                    }

                    @Override
                    public Void visit(AddSelectJob job) {
                        // Removes the LimitJob and then the job before it, and leaves the rebuilt
                        // job at the end in their place.
                        jobs.removeLast();
                        jobs.removeLast();
                        jobs.addLast(new AddSelectJob(howToBuildJobSeed.apply(job.jobSeed())));
                        return null;
                    }

                    @Override
                    public Void visit(ThenSelectJob job) {
                        jobs.removeLast();
                        jobs.removeLast();
                        jobs.addLast(new ThenSelectJob(howToBuildJobSeed.apply(job.jobSeed())));
                        return null;
                    }

                    @Override
                    public Void visit(CastSelectJob job) {
                        jobs.removeLast();
                        jobs.removeLast();
                        jobs.addLast(new CastSelectJob(howToBuildJobSeed.apply(job.jobSeed())));
                        return null;
                    }

                    @Override
                    public Void visit(FilterJob job) {
                        jobs.removeLast();
                        jobs.removeLast();
                        jobs.addLast(new FilterJob(howToBuildJobSeed.apply(job.jobSeed())));
                        return null;
                    }

                    @Override
                    public Void visit(GroupJob job) {
                        jobs.removeLast();
                        jobs.removeLast();
                        jobs.addLast(new GroupJob(howToBuildJobSeed.apply(job.jobSeed())));
                        return null;
                    }

                    @Override
                    public Void visit(JoinJob job) {
                        jobs.removeLast();
                        jobs.removeLast();
                        jobs.addLast(new JoinJob(howToBuildJobSeed.apply(job.jobSeed())));
                        return null;
                    }

                    @Override
                    public Void visit(UnionJob job) {
                        return null;
                    }

                    @Override
                    public Void visit(LimitJob job) {
                        return null;
                    }

                    @Override
                    public Void visit(RecursiveJob job) {
                        return null;
                    }

                    @Override
                    public Void visit(FoldJob job) {
                        return null;
                    }
                });

            }
        }
        // Each job gets the context the previous job returned, so its table and schemas are the
        // next job's input.
        for (Job job : jobs) {
            context = job.execute(context);
        }
        return context;
    }

    @Override
    public Job getJob(int index) {
        // Indexes count positions after any limit merge that execute has made.
        return jobs.get(index);
    }

    @Override
    public Plan clone() {
        // Copies the list of references. Adding or merging in one plan leaves the other's list as
        // it was, but both lists point at the same job objects.
        return new DefaultPlan(new LinkedList<Job>(jobs));
    }
}
