/*
 * Visitor that returns one fixed value, given at construction, for every job type; subclasses
 * override only the types that need a different answer. GroupFoldFunction passes the first job as
 * that value, so any second job other than a limit leaves the first job as the result of apply.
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

import org.jetbrains.annotations.Nullable;

public class DefaultValueJobTypeVisitor<T> implements JobTypeVisitor<T> {
    /**
     * Every visit returns this same instance, not a copy.
     */
    private T defaultValue;

    /**
     * Null is accepted, in which case every visit a subclass does not override returns null.
     */
    public DefaultValueJobTypeVisitor(@Nullable T defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public T visit(SelectJob job) {
        return defaultValue;
    }

    @Override
    public T visit(AddSelectJob job) {
        return defaultValue;
    }

    @Override
    public T visit(ThenSelectJob job) {
        return defaultValue;
    }

    @Override
    public T visit(CastSelectJob job) {
        return defaultValue;
    }

    @Override
    public T visit(FilterJob job) {
        return defaultValue;
    }

    @Override
    public T visit(GroupJob job) {
        return defaultValue;
    }

    @Override
    public T visit(JoinJob job) {
        return defaultValue;
    }

    @Override
    public T visit(UnionJob job) {
        return defaultValue;
    }

    @Override
    public T visit(LimitJob job) {
        return defaultValue;
    }

    @Override
    public T visit(RecursiveJob job) {
        return defaultValue;
    }

    @Override
    public T visit(FoldJob job) {
        return defaultValue;
    }
}
