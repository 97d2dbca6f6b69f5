/*
 * Builds scheduler job entities that load one package, and turns them back into an update
 * configuration. Each time item becomes one entity with its own id, trigger, time setting and
 * previous fire time. A configuration without time items becomes one entity with no id, no trigger
 * and no setting. Every entity carries a package-load job for the package id and a GenerationInfo
 * holding the configured update type. convertCustomScheduler reads the first entity's info, looks
 * up the package name, and rebuilds the time list from all entities.
 */
package com.solberix.update.schedule.update.factory;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeItem;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.impl.schedule.meta.BaseCustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.CustomJob;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.DirectUpdateInfo;
import com.solberix.update.impl.schedule.meta.GenerationInfo;
import com.solberix.update.schedule.job.ScheduleJobUtils;
import com.solberix.update.schedule.update.meta.BaseCustomSchedulerJobBuilder;
import com.solberix.update.schedule.update.meta.CustomSchedulerJobEntityFactory;
import com.solberix.utils.CollectionUtils;
import com.fr.engine.distribute.local.scheduler.job.PackageLoadJobBuilder;
import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.fr.engine.distribute.local.timerjob.LiteJob;
import com.fr.third.v2.org.quartz.Job;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PackageLoadEntityFactory implements CustomSchedulerJobEntityFactory {


    @Override
    public List<CustomSchedulerJobEntity> createEntities(String key, TableUpdateInfoBean tableUpdateInfo) {
        // tableUpdateInfo must not be null here; only the global factory checks for a null bean.
        if (CollectionUtils.isNotEmpty(tableUpdateInfo.getTimeList())) {
            return createCustomSchedulerJobEntities(tableUpdateInfo, key);
        } else {
            return createEmptySchedulerJobEntity(tableUpdateInfo, key);
        }
    }


    private List<CustomSchedulerJobEntity> createEmptySchedulerJobEntity(TableUpdateInfoBean tableUpdateInfo, String packageId) {
        List<CustomSchedulerJobEntity> entities = new ArrayList<>();
        // The untimed entity gets no setId call and a null trigger, unlike the entities built per
        // time item.
        BaseCustomSchedulerJobEntity entity = new BaseCustomSchedulerJobBuilder()
                .setJob(getPackageLoad(packageId))
                .setCustomTrigger(null)
                .setJobClass((Class<? extends Job>) (Class) LiteJob.class)
                .setType(CustomJobType.PACKAGELOAD)
                .setJobInfo(new GenerationInfo(tableUpdateInfo.getUpdateType()))
                .setUpdateTimeSetting(null)
                .build();
        entities.add(entity);
        return entities;
    }

    private List<CustomSchedulerJobEntity> createCustomSchedulerJobEntities(TableUpdateInfoBean tableUpdateInfo, String packageId) {
        // The key is the package id. Previous fire times are read by time item id and default to 0
        // when absent.
        Map<String, Long> jobNameWithTimeMap = ScheduleJobUtils.getJobNameWithTimeMap(packageId);
        List<CustomSchedulerJobEntity> entities = new ArrayList<>();
        for (UpdateTimeItem item : tableUpdateInfo.getTimeList()) {
            // The id is used twice, for the entity and for its trigger.
            String id = ScheduleJobUtils.getJobId(item);
            BaseCustomSchedulerJobEntity entity = new BaseCustomSchedulerJobBuilder()
                    .setId(id)
                    .setJob(getPackageLoad(packageId))
                    .setCustomTrigger(ScheduleJobUtils.getTrigger(packageId, item, id))
                    .setJobClass((Class<? extends Job>) (Class) LiteJob.class)
                    .setType(CustomJobType.PACKAGELOAD)
                    .setJobInfo(new GenerationInfo(tableUpdateInfo.getUpdateType()))
                    .setUpdateTimeSetting(item.getSetting())
                    .setPreFireTime(jobNameWithTimeMap.getOrDefault(item.getId(), 0L))
                    .build();
            entities.add(entity);
            // This runs after each entity is built and added, once per time item.
            ScheduleJobUtils.setUpdateItemIdIfNull(item, entity);
        }
        return entities;
    }


    /**
     * Each call builds a new job for the package with the fixed db name "db".
     */
    private CustomJob getPackageLoad(String packageId) {
        return new PackageLoadJobBuilder()
                .addPackageId(packageId)
                .addDbName("db")
                .build();
    }


    @Override
    public TableUpdateInfoBean convertCustomScheduler(String packageId, List<CustomSchedulerJobEntity> entities) {
        // entities must not be empty, and only the first entity is read for the update type.
        CustomSchedulerJobEntity entity = entities.get(0);
        DirectUpdateInfo info = entity.getInfo();
        TableUpdateInfoBean updateInfo = new TableUpdateInfoBean();
        // If the package cannot be found, the table name falls back to an empty string.
        updateInfo.setTableName(UpdateCoreService.bundle().common().getPackageInfoForPackageId(packageId).map(PackageInfo::getName).orElse(""));
        // The first entity's info must not be null; the global factory guards this call and this
        // one does not.
        updateInfo.setUpdateType(info.getUpdateType());
        updateInfo.setTimeList(ScheduleJobUtils.transJobEntitiesToUpdateTimeItems(entities));
        return updateInfo;
    }
}
