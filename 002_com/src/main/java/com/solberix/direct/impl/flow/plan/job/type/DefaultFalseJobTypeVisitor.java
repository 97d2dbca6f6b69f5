/*
 * Visitor base that answers false for every job type, so a subclass overrides only the cases it
 * wants to report as true. GroupFoldFunction and JoinFoldFunction use it this way, as anonymous
 * subclasses that override only visit(LimitJob) to ask whether the second job is a limit.
 */
package com.solberix.direct.impl.flow.plan.job.type;

import com.solberix.direct.impl.flow.plan.job.AddSelectJob;
import com.solberix.direct.impl.flow.plan.job.CastSelectJob;
import com.solberix.direct.impl.flow.plan.job.FilterJob;
import com.solberix.direct.impl.flow.plan.job.FoldJob;
import com.solberix.direct.impl.flow.plan.job.GroupJob;
import com.solberix.direct.impl.flow.plan.job.JoinJob;
import com.solberix.direct.impl.flow.plan.job.LimitJob;
import com.solberix.direct.impl.flow.plan.job.RecursiveJob;
import com.solberix.direct.impl.flow.plan.job.SelectJob;
import com.solberix.direct.impl.flow.plan.job.ThenSelectJob;
import com.solberix.direct.impl.flow.plan.job.UnionJob;

/**
 * Each visit overload of JobTypeVisitor must be implemented here, so adding a job type to that
 * interface also requires a new method in this class.
 */
public class DefaultFalseJobTypeVisitor implements JobTypeVisitor<Boolean> {
    @Override
    public Boolean visit(SelectJob job) {
        return false;
    }

    @Override
    public Boolean visit(AddSelectJob job) {
        return false;
    }

    @Override
    public Boolean visit(ThenSelectJob job) {
        return false;
    }

    @Override
    public Boolean visit(CastSelectJob job) {
        return false;
    }

    @Override
    public Boolean visit(FilterJob job) {
        return false;
    }

    @Override
    public Boolean visit(GroupJob job) {
        return false;
    }

    @Override
    public Boolean visit(JoinJob job) {
        return false;
    }

    @Override
    public Boolean visit(UnionJob job) {
        return false;
    }

    @Override
    public Boolean visit(LimitJob job) {
        return false;
    }

    @Override
    public Boolean visit(RecursiveJob job) {
        return false;
    }

    @Override
    public Boolean visit(FoldJob job) {
        return false;
    }
}
