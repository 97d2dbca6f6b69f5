/*
 * Collects the parts of a scheduler job entity and turns them into a BaseCustomSchedulerJobEntity.
 * A builder starts either empty or seeded from an existing CustomSchedulerJobEntity. Each setter
 * then returns the same builder so calls can be chained before build(). build hands all eight
 * fields to BaseCustomSchedulerJobEntity.create and fills in a generated UUID only when no usable
 * id was given.
 */
package com.solberix.update.schedule.update.meta;

import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeSetting;
import com.solberix.update.impl.schedule.meta.BaseCustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.CustomJob;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.CustomTrigger;
import com.solberix.update.impl.schedule.meta.DirectUpdateInfo;
import com.solberix.utils.StringUtils;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.fr.third.v2.org.quartz.Job;

public class BaseCustomSchedulerJobBuilder {
    private String id;
    private CustomTrigger customtrigger;
    private CustomJob customJob;
    private Class<? extends Job> job;
    private DirectUpdateInfo info;
    private CustomJobType type;
    private UpdateTimeSetting updateTimeSetting;
    private long preFireTime;

    public BaseCustomSchedulerJobBuilder() {
    }

    /**
     * Copies the source entity's values into the builder. A field the source leaves empty or null
     * stays at its default of null, so a later setter can still fill it. preFireTime is a
     * primitive long, so it is copied without any check.
     */
    public BaseCustomSchedulerJobBuilder(CustomSchedulerJobEntity customSchedulerJobEntity) {
        String id = customSchedulerJobEntity.getId();
        if (StringUtils.isNotEmpty(id)) {
            this.id = id;
        }
        CustomJob customJob = customSchedulerJobEntity.getCustomJob();
        if (customJob != null) {
            this.customJob = customJob;
        }
        CustomTrigger customtrigger = customSchedulerJobEntity.getCustomTrigger();
        if (customtrigger != null) {
            this.customtrigger = customtrigger;
        }
        Class<? extends Job> job = customSchedulerJobEntity.getJobClass();
        if (job != null) {
            this.job = job;
        }
        DirectUpdateInfo info = customSchedulerJobEntity.getInfo();
        if (info != null) {
            this.info = info;
        }
        CustomJobType type = customSchedulerJobEntity.getType();
        if (type != null) {
            this.type = type;
        }
        UpdateTimeSetting updateTimeSetting = customSchedulerJobEntity.getUpdateTimeSetting();
        if (updateTimeSetting != null) {
            this.updateTimeSetting = updateTimeSetting;
        }
        this.preFireTime = customSchedulerJobEntity.getPreFireTime();
    }


    /**
     * The id falls back to UUIDUtil.generate() whenever it is empty by StringUtils.isEmpty.
     * Calling build twice on a builder with no id therefore yields two entities with different
     * ids. The other fields pass through as they stand, nulls included.
     */
    public BaseCustomSchedulerJobEntity build() {
        return BaseCustomSchedulerJobEntity.create(StringUtils.isEmpty(id) ? UUIDUtil.generate() : id, customJob, customtrigger, job, info, type, updateTimeSetting, preFireTime);
    }

    /**
     * Passing an empty id here brings back the generated-id fallback in build.
     */
    public BaseCustomSchedulerJobBuilder setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Sets the CustomJob object, not the Quartz job class; that one is set by setJobClass.
     */
    public BaseCustomSchedulerJobBuilder setJob(CustomJob customJob) {
        this.customJob = customJob;
        return this;
    }

    public BaseCustomSchedulerJobBuilder setCustomTrigger(CustomTrigger customtrigger) {
        this.customtrigger = customtrigger;
        return this;
    }

    public BaseCustomSchedulerJobBuilder setJobClass(Class<? extends Job> job) {
        this.job = job;
        return this;
    }

    public BaseCustomSchedulerJobBuilder setJobInfo(DirectUpdateInfo info) {
        this.info = info;
        return this;
    }

    public BaseCustomSchedulerJobBuilder setType(CustomJobType type) {
        this.type = type;
        return this;
    }

    public BaseCustomSchedulerJobBuilder setUpdateTimeSetting(UpdateTimeSetting updateTimeSetting) {
        this.updateTimeSetting = updateTimeSetting;
        return this;
    }

    /**
     * When never set on an empty builder, preFireTime stays 0.
     */
    public BaseCustomSchedulerJobBuilder setPreFireTime(long preFireTime) {
        this.preFireTime = preFireTime;
        return this;
    }
}
