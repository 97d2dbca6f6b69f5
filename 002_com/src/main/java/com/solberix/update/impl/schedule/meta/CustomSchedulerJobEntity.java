/*
 * Adds what the update needs at run time to the scheduler job entity: the DirectUpdateInfo that
 * decides full or incremental, the job kind and the time setting it came from.
 */
package com.solberix.update.impl.schedule.meta;

import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeSetting;

/**
 * A scheduled update job with its update settings: how the table is updated, the kind of job, the
 * time setting it was made from and when it fired last.
 */
public interface CustomSchedulerJobEntity extends SchedulerJobEntity {

    DirectUpdateInfo getInfo();

    CustomJobType getType();

    UpdateTimeSetting getUpdateTimeSetting();

    /**
     * @return when the job fired last, in milliseconds; 0 before it fired
     */
    long getPreFireTime();
}
