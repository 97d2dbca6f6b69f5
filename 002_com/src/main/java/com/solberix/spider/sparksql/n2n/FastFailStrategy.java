/*
 * Stops a job group at the first join result it sees, since check accepts every result. Process
 * marks the task done through Checker, cancels the Spark job group that shares the task's group id
 * and logs the result's counters.
 */
package com.solberix.spider.sparksql.n2n;

import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.sparksql.JoinResultInfo;
import com.fr.log.FineLoggerFactory;

class FastFailStrategy implements CheckerStrategy {

    @Override
    public boolean check(JoinResultInfo joinResultInfo) {
        return true;
    }

    @Override
    public void process(CheckTask checkTask, JoinResultInfo joinResultInfo) {
        try {
            // Runs on the scheduler thread, so Checker.done does not wait here. A failure is
            // logged and the job group is still cancelled.
            Checker.INSTANCE.done(checkTask.getGroupId());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
        ContextManager.INSTANCE.getSc().cancelJobGroup(checkTask.getGroupId());
        FineLoggerFactory.getLogger().info("N:N check, left {}, right {}, total {}.",
                joinResultInfo.getLeftInputCounter(),
                joinResultInfo.getRightInputCounter(),
                joinResultInfo.getTotalRow());
    }
}
