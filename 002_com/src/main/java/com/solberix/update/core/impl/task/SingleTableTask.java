/*
 * Base for load tasks that carry exactly one TaskInfoBO. Each lifecycle hook forwards to the
 * inherited per-task overload with that info, fail and success stamping the current time. Equality
 * requires the same concrete class and an equal taskInfo.
 */
package com.solberix.update.core.impl.task;

import com.solberix.update.core.api.bo.TaskInfoBO;

public abstract class SingleTableTask extends AbstractLoadTask {

    protected TaskInfoBO taskInfo;

    @Override
    public void beforeExecute() {
        beforeExecute(taskInfo);
    }

    @Override
    public void prepare() {
        prepare(taskInfo);
    }

    @Override
    public void fail(Throwable t) {
        fail(taskInfo, t, System.currentTimeMillis());
    }

    @Override
    public void success() {
        success(taskInfo, System.currentTimeMillis());
    }

    @Override
    public void after() {
        after(taskInfo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared, so two different subclasses are never equal even with the same
        // taskInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SingleTableTask that = (SingleTableTask) o;

        return taskInfo != null ? taskInfo.equals(that.taskInfo) : that.taskInfo == null;

    }

    @Override
    public int hashCode() {
        return taskInfo != null ? taskInfo.hashCode() : 0;
    }

}
