/*
 * Root configuration of one custom scheduled job. It ties a primary id to a trigger, a job
 * configuration, a Quartz Job class, generation info, a type string, an update-time setting and a
 * preFireTime value. The trigger and job slots are typed by abstract classes, so subclasses such
 * as CronTriggerConf or SimpleTriggerConf can fill the trigger slot. Every setter writes straight
 * into its holder, and every getter reads it back unchanged.
 */
package com.fr.engine.bi.config.scheduler.entity.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;
import com.fr.engine.bi.config.scheduler.conf.CustomJobConf;
import com.fr.engine.bi.config.scheduler.conf.GenerationInfoConf;
import com.fr.third.v2.org.quartz.Job;

public class BaseCustomSchedulerJobEntityConf extends UniqueKey {
    @Identifier("primaryId")
    private Conf<String> primaryId = Holders.simple("");

    @Identifier("customTrigger")
    private Conf<CustomTriggerConf> customTrigger = Holders.obj(null, CustomTriggerConf.class);

    @Identifier("customJob")
    private Conf<CustomJobConf> customJob = Holders.obj(null, CustomJobConf.class);

    @Identifier("jobClass")
    private Conf<Class<? extends Job>> jobClass = Holders.simple(null);

    /**
     * Unlike the trigger, job and update-time slots, which start as null, this one is given a
     * fresh GenerationInfoConf as its initial value.
     */
    @Identifier("info")
    private Conf<GenerationInfoConf> info = Holders.obj(new GenerationInfoConf(), GenerationInfoConf.class);

    @Identifier("type")
    private Conf<String> type = Holders.simple("");

    @Identifier("updateTimeSetting")
    private Conf<UpdateTimeSettingConf> updateTimeSetting = Holders.obj(null, UpdateTimeSettingConf.class);

    /**
     * preFireTime starts at 0L; getPreFireTime returns the boxed Long as stored.
     */
    @Identifier("preFireTime")
    private Conf<Long> preFireTime = Holders.simple(0L);

    public String getPrimaryId() {
        return this.primaryId.get();
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId.set(primaryId);
    }

    public void setCustomTrigger(CustomTriggerConf customTrigger) {
        this.customTrigger.set(customTrigger);
    }

    public CustomTriggerConf getCustomTrigger() {
        return this.customTrigger.get();
    }

    public void setCustomJob(CustomJobConf customJob) {
        this.customJob.set(customJob);
    }

    public CustomJobConf getCustomJob() {
        return this.customJob.get();
    }

    public void setJobClass(Class jobClass) {
        this.jobClass.set(jobClass);
    }

    public Class getJobClass() {
        return this.jobClass.get();
    }


    public void setInfo(GenerationInfoConf info) {
        this.info.set(info);
    }

    public GenerationInfoConf getInfo() {
        return this.info.get();
    }

    public void setType(String type) {
        this.type.set(type);
    }

    public String getType() {
        return this.type.get();
    }

    public void setUpdateTimeSetting(UpdateTimeSettingConf updateTimeSetting) {
        this.updateTimeSetting.set(updateTimeSetting);
    }

    public UpdateTimeSettingConf getUpdateTimeSetting() {
        return this.updateTimeSetting.get();
    }

    public Long getPreFireTime() {
        return this.preFireTime.get();
    }

    public void setPreFireTime(Long preFireTime) {
        this.preFireTime.set(preFireTime);
    }
}
