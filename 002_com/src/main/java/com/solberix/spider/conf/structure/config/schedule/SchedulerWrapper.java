/*
 * Wraps one job's list of CustomSchedulerJobEntity so the getter never hands out null.
 */
package com.solberix.spider.conf.structure.config.schedule;

import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The scheduler entities of one job, as stored.
 */
public class SchedulerWrapper {
    private final List<CustomSchedulerJobEntity> customSchedulerJobEntityList;

    public SchedulerWrapper(List<CustomSchedulerJobEntity> customSchedulerJobEntityList) {
        // A null list becomes a new empty ArrayList; a non-null list is kept by reference, so the
        // getter returns the caller's own list and changes made through either side are shared.
        this.customSchedulerJobEntityList = customSchedulerJobEntityList == null
                ? new ArrayList<CustomSchedulerJobEntity>() : customSchedulerJobEntityList;
    }

    public List<CustomSchedulerJobEntity> getCustomSchedulerJobEntityList() {
        return customSchedulerJobEntityList;
    }
}
