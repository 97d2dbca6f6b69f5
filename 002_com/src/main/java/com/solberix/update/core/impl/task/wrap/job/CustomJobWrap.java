/*
 * Base for job wrappers that turn a scheduled job into table tasks and commit them with the
 * trigger info and the user. execute runs the subclass's executeJob and turns any Exception into a
 * logged error and an empty result. Callers therefore see empty both on failure and when nothing
 * was committed.
 */
package com.solberix.update.core.impl.task.wrap.job;

import com.solberix.spider.common.api.license.SolbeRixLicenseVerification;
import com.solberix.spider.common.api.license.LicenseVerification;
import com.solberix.update.api.UpdateCell;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.fr.log.FineLoggerFactory;
import com.fr.record.analyzer.EnableMetrics;

import java.util.List;
import java.util.Optional;

@EnableMetrics
@SolbeRixLicenseVerification
public abstract class CustomJobWrap {
    protected TriggerInfo triggerInfo;
    protected String taskId;
    protected String userId;
    protected String userName;

    public CustomJobWrap(TriggerInfo triggerInfo, String taskId, String userId, String userName) {
        this.triggerInfo = triggerInfo;
        this.taskId = taskId;
        this.userId = userId;
        this.userName = userName;
    }

    protected abstract Optional<String> executeJob();

    @LicenseVerification
    public Optional<String> execute() {
        try {
            return executeJob();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("[CustomJob] execute error", e);
            return Optional.empty();
        }
    }

    /**
     * Optional.of rejects null, so a null commit result throws NullPointerException, which execute
     * catches and reports as empty.
     */
    protected Optional<String> commitTableTask(List<TaskInfoBO> taskInfos) {
        return Optional.of(UpdateCell.dispatch().commit(triggerInfo, taskInfos, userId, userName));
    }
}
