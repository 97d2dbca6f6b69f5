/*
 * Wraps one section's index criteria and task info as a Callable for a build service; call
 * delegates to SectionBuildIndex.compute, which returns failures as a failed TaskResult rather
 * than throwing.
 */
package com.solberix.spider.index.build.list;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.spider.index.build.TaskInfo;
import com.solberix.spider.index.build.TaskResult;

import java.util.concurrent.Callable;

public class IndexTask implements Callable<TaskResult> {

    private BaseCriteria criteria;
    private TaskInfo taskInfo;

    public IndexTask(BaseCriteria criteria, TaskInfo taskInfo) {
        this.criteria = criteria;
        this.taskInfo = taskInfo;
    }

    @Override
    public TaskResult call() {
        return SectionBuildIndex.compute(criteria,taskInfo);
    }
}
