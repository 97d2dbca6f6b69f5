/*
 * Double-dispatch interface over the eleven job classes: a job's accept calls the visit overload
 * for its own class, so callers branch on job type without casts or instanceof. UnionJob.accept,
 * for example, calls visit(this), which resolves to visit(UnionJob). T is the result type: Boolean
 * in the fold match checks and Job in the fold apply methods.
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

public interface JobTypeVisitor<T> {
    T visit(SelectJob job);

    T visit(AddSelectJob job);

    T visit(ThenSelectJob job);

    T visit(CastSelectJob job);

    T visit(FilterJob job);

    T visit(GroupJob job);

    T visit(JoinJob job);

    T visit(UnionJob job);

    T visit(LimitJob job);

    T visit(RecursiveJob job);

    T visit(FoldJob job);
}
