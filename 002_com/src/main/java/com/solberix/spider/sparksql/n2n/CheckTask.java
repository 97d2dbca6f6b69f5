/*
 * Runs one periodic N:N join check for a job group and reschedules itself until it is marked done.
 * Each run asks N2NCheckHelper for the group's join results and hands every result that the
 * strategy's check accepts to the strategy's process. Afterwards the task either leaves Checker's
 * maps or goes back to Checker.addTask, which schedules it again after its delay.
 */
package com.solberix.spider.sparksql.n2n;

import com.solberix.spider.sparksql.JoinResultInfo;
import com.solberix.spider.sparksql.helper.N2NCheckHelper;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class CheckTask implements Runnable {

    private String groupId;

    private String tableName;

    /**
     * Volatile because Checker.done sets it from a caller's thread while run reads it on the
     * scheduler thread.
     */
    private volatile boolean done;

    /**
     * Seconds: Checker.addTask schedules with TimeUnit.SECONDS.
     */
    private int delay;

    private CheckerStrategy checkerStrategy;

    public CheckTask(String groupId, String tableName, int delay, CheckerStrategy checkerStrategy) {
        this.groupId = groupId;
        this.tableName = tableName;
        this.delay = delay;
        this.checkerStrategy = checkerStrategy;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTableName() {
        return tableName;
    }

    public int getDelay() {
        return delay;
    }

    public CheckerStrategy getCheckerStrategy() {
        return checkerStrategy;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public void run() {
        // A task marked done before it fires does no work and only clears its entries.
        if (!done) {
            try {
                FineLoggerFactory.getLogger().warn("start check {}", tableName);
                List<JoinResultInfo> joinResultInfos = N2NCheckHelper.checkJoinN2N(groupId);
                joinResultInfos.forEach(r -> {
                    if (checkerStrategy.check(r)) {
                        checkerStrategy.process(this, r);
                    }
                });
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("n:n check error...", e);
            }
        }

        // Read again after the work because a strategy's process may call Checker.done during this
        // run. In that case the task unregisters instead of rescheduling.
        if (done) {
            Checker.INSTANCE.removeTask(groupId);
        } else {
            Checker.INSTANCE.addTask(this);
        }
    }
}
