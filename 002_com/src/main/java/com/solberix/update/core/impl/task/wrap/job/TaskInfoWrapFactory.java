/*
 * Picks the wrapper for a scheduled job by its runtime type. Only the global wrapper receives the
 * given task infos, while the table and package wrappers build their own.
 */
package com.solberix.update.core.impl.task.wrap.job;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.impl.schedule.meta.CustomJob;
import com.fr.engine.distribute.local.scheduler.job.GlobalTableLoadJob;
import com.fr.engine.distribute.local.scheduler.job.PackageLoadJob;
import com.fr.engine.distribute.local.scheduler.job.TableLoadJob;

import java.util.List;

public class TaskInfoWrapFactory {
    public static CustomJobWrap jobToWrap(CustomJob job, List<TaskInfoBO> taskInfos, String userId, String userName) {
        if (job instanceof GlobalTableLoadJob) {
            return new GlobalTableLoadJobWrap((GlobalTableLoadJob) job, taskInfos, userId, userName);
        } else if (job instanceof TableLoadJob) {
            return new TableLoadJobWrap((TableLoadJob) job, userId, userName);
        } else if (job instanceof PackageLoadJob) {
            return new PackageLoadJobWrap((PackageLoadJob) job, userId, userName);
        }
        // Any other job type is rejected with its class name. A null job matches no branch and
        // fails here with NullPointerException from getClass.
        throw new IllegalArgumentException(String.format("no support class %s", job.getClass().getName()));
    }
}
