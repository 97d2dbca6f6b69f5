/*
 * Base for load handlers. It keeps the task, load context, grammar check helper and merged trigger
 * set, which subclasses pass into the load properties they build. getLoadResult is left to each
 * subclass to start a load and wrap its future.
 */
package com.solberix.update.core.load.handler;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.load.grammar.LoadAnalysisGrammarCheckHelper;
import com.solberix.update.impl.schedule.meta.TriggerInfo;

import java.util.Set;

public abstract class AbstractLoadHandler implements BundleProvider {
    protected TaskInfoBO taskInfo;
    protected LoadContext loadContext;
    protected LoadAnalysisGrammarCheckHelper checkHelper;
    protected Set<TriggerInfo> mergeAllTrigger;

    protected AbstractLoadHandler(TaskInfoBO taskInfo, LoadContext loadContext, LoadAnalysisGrammarCheckHelper checkHelper, Set<TriggerInfo> mergeAllTrigger) {
        this.taskInfo = taskInfo;
        this.loadContext = loadContext;
        this.checkHelper = checkHelper;
        this.mergeAllTrigger = mergeAllTrigger;
    }

    public TaskInfoBO getTaskInfo() {
        return taskInfo;
    }

    public LoadContext getLoadContext() {
        return loadContext;
    }

    /**
     * The subclasses here start the load asynchronously and return its future wrapped with this
     * task.
     */
    public abstract LoadResult getLoadResult();
}
