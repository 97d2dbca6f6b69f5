/*
 * Builds scheduler job entities for the global load job from an update configuration, and turns
 * them back into a configuration. Each configured time item becomes one entity with its own
 * trigger, a new global-load job, LiteJob as the job class, and a previous fire time taken from
 * the existing job map. A null configuration or one without time items gives one entity built from
 * a null item and with a null time setting. convertCustomScheduler reads the update type from the
 * first entity and rebuilds the time list from all of them.
 */
package com.solberix.update.schedule.update.factory;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeItem;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeSetting;
import com.solberix.update.impl.schedule.meta.BaseCustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.CustomJob;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.DirectUpdateInfo;
import com.solberix.update.impl.schedule.meta.GenerationInfo;
import com.solberix.update.schedule.job.ScheduleJobUtils;
import com.solberix.update.schedule.update.meta.BaseCustomSchedulerJobBuilder;
import com.solberix.update.schedule.update.meta.CustomSchedulerJobEntityFactory;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.engine.distribute.local.scheduler.job.GlobalLoadJobBuilder;
import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.fr.engine.distribute.local.timerjob.LiteJob;
import com.fr.third.v2.org.quartz.Job;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GlobalLoadEntityFactory implements CustomSchedulerJobEntityFactory {
    @Override
    public List<CustomSchedulerJobEntity> createEntities(String id, TableUpdateInfoBean tableUpdateInfo) {
        // A null bean and an empty time list both lead to the single entity built from a null
        // item, so the result list is never empty.
        if (!NullUtils.isNull(tableUpdateInfo) && CollectionUtils.isNotEmpty(tableUpdateInfo.getTimeList())) {
            return createCustomSchedulerJobEntities(tableUpdateInfo, id);
        } else {
            return createEmptySchedulerJobEntity(id);
        }
    }

    private List<CustomSchedulerJobEntity> createEmptySchedulerJobEntity(String key) {
        List<CustomSchedulerJobEntity> entityList = new ArrayList<>();
        // A null item is passed on to getJobId, getTrigger and getUpdateTimeSetting. The last
        // returns a null setting.
        entityList.add(buildEntity(key, null));
        return entityList;
    }

    private CustomJob getGlobalLoad() {
        return new GlobalLoadJobBuilder()
                .build();
    }

    private List<CustomSchedulerJobEntity> createCustomSchedulerJobEntities(TableUpdateInfoBean tableUpdateInfo, String key) {
        // Previous fire times for this key are looked up by time item id. An item with no entry
        // gets 0.
        Map<String, Long> jobNameWithTimeMap = ScheduleJobUtils.getJobNameWithTimeMap(key);
        List<CustomSchedulerJobEntity> entityList = new ArrayList<>();
        for (UpdateTimeItem item : tableUpdateInfo.getTimeList()) {
            BaseCustomSchedulerJobEntity entity = buildEntity(key, item);
            // Unlike the package and table factories, the previous fire time is set on the built
            // entity rather than through the builder.
            entity.setPreFireTime(jobNameWithTimeMap.getOrDefault(item.getId(), 0L));
            entityList.add(entity);
            // This runs once per item, after that item's entity has been built and added to the
            // list.
            ScheduleJobUtils.setUpdateItemIdIfNull(item, entity);
        }
        return entityList;
    }

    private BaseCustomSchedulerJobEntity buildEntity(String key, UpdateTimeItem item) {
        // The same id is passed to setId and to getTrigger, so the entity and its trigger share
        // it.
        String id = ScheduleJobUtils.getJobId(item);
        return new BaseCustomSchedulerJobBuilder()
                .setId(id)
                .setJob(getGlobalLoad())
                .setCustomTrigger(ScheduleJobUtils.getTrigger(key, item, id))
                .setJobClass((Class<? extends Job>) (Class) LiteJob.class)
                .setType(CustomJobType.GLOBALLOAD)
                .setJobInfo(new GenerationInfo())
                .setUpdateTimeSetting(getUpdateTimeSetting(item))
                .build();
    }

    /**
     * The null check serves the untimed entity, which has no time item.
     */
    private UpdateTimeSetting getUpdateTimeSetting(UpdateTimeItem item) {
        if (item == null) {
            return null;
        }
        return item.getSetting();
    }

    @Override
    public TableUpdateInfoBean convertCustomScheduler(String tableId, List<CustomSchedulerJobEntity> entities) {
        // entities must not be empty, and only the first entity's info is read.
        CustomSchedulerJobEntity entity = entities.get(0);
        TableUpdateInfoBean updateInfo = new TableUpdateInfoBean();
        DirectUpdateInfo info = entity.getInfo();
        // A null info leaves the update type unset instead of failing, unlike the package factory.
        if (info != null) {
            updateInfo.setUpdateType(info.getUpdateType());
        }
        // The table name is set to the id that was passed in; no name lookup is made.
        updateInfo.setTableName(tableId);
        updateInfo.setTimeList(ScheduleJobUtils.transJobEntitiesToUpdateTimeItems(entities));
        return updateInfo;
    }
}
