/*
 * Base for update load providers. It reports API level 1, marks itself with the runtime class
 * name, and answers false from each load-stage hook: start, load, commit, rename, end and
 * rollback. A subclass can therefore override just the stages it handles.
 */
package com.solberix.fun.impl;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.fun.UpdateLoadProvider;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.load.AbstractLoad;
import com.solberix.update.core.load.propety.AbstractLoadProperty;
import com.fr.stable.fun.mark.API;

@API(level = 1)
public abstract class AbstractUpdateLoadProvider implements UpdateLoadProvider {
    @Override
    public int currentAPILevel() {
        return 1;
    }

    @Override
    public String mark4Provider() {
        // getClass() yields the concrete subclass, so each provider gets a distinct mark without
        // overriding this.
        return this.getClass().getName();
    }

    @Override
    public <T extends AbstractLoadProperty> boolean onLoad(TaskInfoBO taskInf, LoadContext context, AbstractLoad<T> abstractLoadTask) {
        return false;
    }

    @Override
    public <T extends AbstractLoadProperty> boolean onCommit(TaskInfoBO taskInf, LoadContext context, AbstractLoad<T> abstractLoadTask) {
        return false;
    }

    @Override
    public <T extends AbstractLoadProperty> boolean onRename(TaskInfoBO taskInf, LoadContext context, AbstractLoad<T> abstractLoadTask) {
        return false;
    }

    @Override
    public <T extends AbstractLoadProperty> boolean onEnd(TaskInfoBO taskInf, LoadContext context, AbstractLoad<T> abstractLoadTask) {
        return false;
    }

    @Override
    public <T extends AbstractLoadProperty> boolean onRollback(TaskInfoBO taskInf, LoadContext context, AbstractLoad<T> abstractLoadTask, Throwable e) {
        return false;
    }

    @Override
    public <T extends AbstractLoadProperty> boolean onStart(TaskInfoBO taskInf, LoadContext context, AbstractLoad<T> abstractLoadTask) {
        return false;
    }
}
