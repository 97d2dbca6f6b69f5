/*
 * Mutable holder for one scheduled job's display data: its composite id, name, fire times, job
 * type, schedule status, frequency type, three table counts and its UpdateTimeItem.
 * ScheduleJobInfoGenerator fills every field through the setters. equals and hashCode both cover
 * all eleven fields, so two instances are equal only when every field matches.
 */
package com.solberix.update.schedule.job;

import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeItem;
import com.solberix.common.api.vo.VO;
import com.solberix.update.impl.schedule.meta.ScheduleJobStatus;
import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.fr.stable.AssistUtils;

public class ScheduleJobInfoVO implements VO {

    /**
     * Composite id in the "taskId|entityId" form built by ScheduleJobIdCreator.
     */
    private String id;
    private String name;
    /**
     * Copied from the entity's stored previous fire time, whereas nextFireTime comes from
     * QuartzJobService.
     */
    private long preFireTime;
    private long nextFireTime;
    private CustomJobType updateType;
    private ScheduleJobStatus scheduleJobStatus;

    /**
     * Numeric frequency type from the job's UpdateTimeSetting. ScheduleJobUtils treats type 2 as a
     * fixed-interval trigger and every other value as cron.
     */
    private int runFrequency;
    /**
     * The three counts are copied from the base, analysis and relation table figures of
     * ExceptUpdateTaskCount.
     */
    private int basicTableCount;
    private int analysisTableCount;
    private int relationCount;
    /**
     * Built by ScheduleJobUtils.transJobToTimeItem, so its cron field holds either a cron
     * expression or an interval written as a string.
     */
    private UpdateTimeItem timeItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPreFireTime() {
        return preFireTime;
    }

    public void setPreFireTime(long preFireTime) {
        this.preFireTime = preFireTime;
    }

    public long getNextFireTime() {
        return nextFireTime;
    }

    public void setNextFireTime(long nextFireTime) {
        this.nextFireTime = nextFireTime;
    }

    public CustomJobType getUpdateType() {
        return updateType;
    }

    public void setUpdateType(CustomJobType updateType) {
        this.updateType = updateType;
    }

    public ScheduleJobStatus getScheduleJobStatus() {
        return scheduleJobStatus;
    }

    public void setScheduleJobStatus(ScheduleJobStatus scheduleJobStatus) {
        this.scheduleJobStatus = scheduleJobStatus;
    }

    public int getRunFrequency() {
        return runFrequency;
    }

    public void setRunFrequency(int runFrequency) {
        this.runFrequency = runFrequency;
    }

    public int getBasicTableCount() {
        return basicTableCount;
    }

    public void setBasicTableCount(int basicTableCount) {
        this.basicTableCount = basicTableCount;
    }

    public int getAnalysisTableCount() {
        return analysisTableCount;
    }

    public void setAnalysisTableCount(int analysisTableCount) {
        this.analysisTableCount = analysisTableCount;
    }

    public int getRelationCount() {
        return relationCount;
    }

    public void setRelationCount(int relationCount) {
        this.relationCount = relationCount;
    }

    public UpdateTimeItem getTimeItem() {
        return timeItem;
    }

    public void setTimeItem(UpdateTimeItem timeItem) {
        this.timeItem = timeItem;
    }

    @Override
    public boolean equals(Object o) {
        // Primitive fields are boxed and passed to AssistUtils.equals alongside the object fields.
        // Because && short-circuits, a mismatch in the numeric fields listed first ends the check
        // before the string and object fields are compared.
        return o instanceof ScheduleJobInfoVO
                && AssistUtils.equals(this.preFireTime, ((ScheduleJobInfoVO) o).preFireTime)
                && AssistUtils.equals(this.nextFireTime, ((ScheduleJobInfoVO) o).nextFireTime)
                && AssistUtils.equals(this.runFrequency, ((ScheduleJobInfoVO) o).runFrequency)
                && AssistUtils.equals(this.basicTableCount, ((ScheduleJobInfoVO) o).basicTableCount)
                && AssistUtils.equals(this.analysisTableCount, ((ScheduleJobInfoVO) o).analysisTableCount)
                && AssistUtils.equals(this.relationCount, ((ScheduleJobInfoVO) o).relationCount)
                && AssistUtils.equals(this.id, ((ScheduleJobInfoVO) o).id)
                && AssistUtils.equals(this.name, ((ScheduleJobInfoVO) o).name)
                && AssistUtils.equals(this.updateType, ((ScheduleJobInfoVO) o).updateType)
                && AssistUtils.equals(this.scheduleJobStatus, ((ScheduleJobInfoVO) o).scheduleJobStatus)
                && AssistUtils.equals(this.timeItem, ((ScheduleJobInfoVO) o).timeItem);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields as equals. Since every field has a setter, changing one
        // after the object is stored in a hash-based collection leaves it filed under its old
        // hash.
        return AssistUtils.hashCode(id, name, preFireTime, nextFireTime,
                updateType, scheduleJobStatus, runFrequency, basicTableCount, analysisTableCount, relationCount, timeItem);
    }
}
