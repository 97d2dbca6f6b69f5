/*
 * Holds what a scheduled update needs: the job, its trigger, the quartz job class, the update
 * info, the job type, the timing settings and the previous fire time. Job, job class, info and
 * type are fixed at creation. Id, trigger, timing settings and previous fire time can be replaced
 * later through setters. Equality uses only id, trigger, job class and type.
 */
package com.solberix.update.impl.schedule.meta;

import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.fr.third.v2.org.quartz.Job;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeSetting;

import java.util.Objects;

/**
 * A scheduled update job, made through {@link #create}.
 */
public class BaseCustomSchedulerJobEntity implements CustomSchedulerJobEntity {

    private String id;

    private final CustomJob customJob;

    private CustomTrigger customTrigger;

    private final Class<? extends Job> jobClass;

    private final DirectUpdateInfo info;

    private final CustomJobType type;

    private UpdateTimeSetting updateTimeSetting;

    private long preFireTime;

    /**
     * Private, so instances come only from create.
     */
    private BaseCustomSchedulerJobEntity(String id, CustomJob customJob, CustomTrigger customTrigger, Class<? extends Job> jobClass,
                                         DirectUpdateInfo info, CustomJobType type, UpdateTimeSetting updateTimeSetting, long preFireTime) {
        this.id = id;
        this.customJob = customJob;
        this.customTrigger = customTrigger;
        this.jobClass = jobClass;
        this.info = info;
        this.type = type;
        this.updateTimeSetting = updateTimeSetting;
        this.preFireTime = preFireTime;
    }

    public static BaseCustomSchedulerJobEntity create(String id, CustomJob customJob, CustomTrigger customTrigger, Class<? extends Job> jobClass,
                                                      DirectUpdateInfo info, CustomJobType type, UpdateTimeSetting updateTimeSetting, long preFireTime) {
        return new BaseCustomSchedulerJobEntity(id, customJob, customTrigger, jobClass, info, type, updateTimeSetting, preFireTime);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public CustomJob getCustomJob() {
        return customJob;
    }

    @Override
    public CustomTrigger getCustomTrigger() {
        return customTrigger;
    }

    @Override
    public Class<? extends Job> getJobClass() {
        return jobClass;
    }

    @Override
    public DirectUpdateInfo getInfo() {
        return info;
    }

    @Override
    public CustomJobType getType() {
        return type;
    }

    @Override
    public UpdateTimeSetting getUpdateTimeSetting() {
        return updateTimeSetting;
    }

    @Override
    public long getPreFireTime() {
        return preFireTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCustomTrigger(CustomTrigger customTrigger) {
        this.customTrigger = customTrigger;
    }

    public void setUpdateTimeSetting(UpdateTimeSetting updateTimeSetting) {
        this.updateTimeSetting = updateTimeSetting;
    }

    public void setPreFireTime(Long preFireTime) {
        // A null boxed time is stored as 0 instead of being unboxed, which would throw
        // NullPointerException.
        this.preFireTime = preFireTime == null ? 0L : preFireTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BaseCustomSchedulerJobEntity)) {
            return false;
        }
        BaseCustomSchedulerJobEntity other = (BaseCustomSchedulerJobEntity) o;
        // Job, info, timing settings and previous fire time are ignored, so two entities that
        // differ only there are equal. type is compared by reference.
        return Objects.equals(id, other.id) && Objects.equals(customTrigger, other.customTrigger)
                && Objects.equals(jobClass, other.jobClass) && type == other.type;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals. Changing id or trigger through a setter changes the
        // hash, so an entity should not be changed while it sits in a hash set or serves as a map
        // key.
        return Objects.hash(id, customTrigger, jobClass, type);
    }
}
