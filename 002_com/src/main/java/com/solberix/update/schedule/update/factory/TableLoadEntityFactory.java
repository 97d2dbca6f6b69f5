/*
 * Builds scheduler job entities that load one table entry, and turns them back into an update
 * configuration. The entry info must exist, and its type selects a TableUpdateManager. That
 * manager turns the update configuration into one DirectUpdateInfo, which every entity for the
 * entry shares. Each time item becomes an entity whose table-load job carries that item's update
 * type. With no time items, one untriggered entity is built with a fixed update type of 1.
 * convertCustomScheduler works the other way through the same manager and then sets the display
 * name and the time list.
 */
package com.solberix.update.schedule.update.factory;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeItem;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.datasource.TableUpdateManager;
import com.solberix.update.core.api.datasource.TableUpdateManagerFactory;
import com.solberix.update.core.impl.exception.ConfigAbsentException;
import com.solberix.update.impl.schedule.meta.BaseCustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.CustomJob;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.CustomTrigger;
import com.solberix.update.impl.schedule.meta.DirectUpdateInfo;
import com.solberix.update.schedule.job.ScheduleJobUtils;
import com.solberix.update.schedule.update.meta.BaseCustomSchedulerJobBuilder;
import com.solberix.update.schedule.update.meta.CustomSchedulerJobEntityFactory;
import com.solberix.utils.CollectionUtils;
import com.fr.engine.distribute.local.scheduler.job.TableLoadJobBuilder;
import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.fr.engine.distribute.local.timerjob.LiteJob;
import com.fr.third.v2.org.quartz.Job;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableLoadEntityFactory implements CustomSchedulerJobEntityFactory {

    @Override
    public List<CustomSchedulerJobEntity> createEntities(String key, TableUpdateInfoBean tableUpdateInfo) {
        // tableUpdateInfo must not be null; only its time list decides which path is taken.
        if (CollectionUtils.isNotEmpty(tableUpdateInfo.getTimeList())) {
            return createCustomSchedulerJobEntities(tableUpdateInfo, key);
        } else {
            return createEmptySchedulerJobEntity(tableUpdateInfo, key);
        }
    }

    private List<CustomSchedulerJobEntity> createEmptySchedulerJobEntity(TableUpdateInfoBean tableUpdateInfo, String entryInfoId) {
        // A missing entry info throws ConfigAbsentException before any entity is built, so an
        // unknown id yields an exception rather than an empty list.
        EntryInfo entryInfo = UpdateCoreService.bundle().common().getEntryInfo(entryInfoId).orElseThrow(ConfigAbsentException::new);
        DirectUpdateInfo directUpdateInfo = getUpdateManager(entryInfo).createDirectUpdateInfo(tableUpdateInfo);
        List<CustomSchedulerJobEntity> entityList = new ArrayList<>();
        BaseCustomSchedulerJobEntity entity = new BaseCustomSchedulerJobBuilder()
                .setJob(getCustomJob(entryInfoId, 1))
                .setCustomTrigger(null)
                .setJobClass((Class<? extends Job>) (Class) LiteJob.class)
                .setType(CustomJobType.TABLELOAD)
                .setJobInfo(directUpdateInfo)
                .setUpdateTimeSetting(null)
                .build();
        entityList.add(entity);
        return entityList;
    }

    /**
     * The driver is chosen by the entry info's type.
     */
    private TableUpdateManager getUpdateManager(EntryInfo entryInfo) {
        return TableUpdateManagerFactory.INSTANCE.getDriver(entryInfo.getType());
    }

    private List<CustomSchedulerJobEntity> createCustomSchedulerJobEntities(TableUpdateInfoBean tableUpdateInfo, String entryInfoId) {
        EntryInfo entryInfo = UpdateCoreService.bundle().common().getEntryInfo(entryInfoId).orElseThrow(ConfigAbsentException::new);

        // One DirectUpdateInfo is built before the loop and set on every entity, so all entities
        // share the same object.
        DirectUpdateInfo directUpdateInfo = getUpdateManager(entryInfo).createDirectUpdateInfo(tableUpdateInfo);
        // Previous fire times for this entry are read by time item id and default to 0 when an
        // item has none.
        Map<String, Long> jobNameMap = ScheduleJobUtils.getJobNameWithTimeMap(entryInfoId);
        List<CustomSchedulerJobEntity> entityList = new ArrayList<>();
        for (UpdateTimeItem item : tableUpdateInfo.getTimeList()) {
            String id = ScheduleJobUtils.getJobId(item);

            CustomTrigger trigger = ScheduleJobUtils.getTrigger(entryInfoId, item, id);
            // The job's update type comes from each item, so two items for one table can run
            // different update types while sharing the same DirectUpdateInfo.
            CustomJob job = getCustomJob(entryInfoId, item.getType());
            BaseCustomSchedulerJobEntity jobEntity = new BaseCustomSchedulerJobBuilder()
                    .setId(id)
                    .setJob(job)
                    .setCustomTrigger(trigger)
                    .setJobClass((Class<? extends Job>) (Class) LiteJob.class)
                    .setType(CustomJobType.TABLELOAD)
                    .setJobInfo(directUpdateInfo)
                    .setUpdateTimeSetting(item.getSetting())
                    .setPreFireTime(jobNameMap.getOrDefault(item.getId(), 0L))
                    .build();
            entityList.add(jobEntity);
            // This runs once per item, after its entity is built and added.
            ScheduleJobUtils.setUpdateItemIdIfNull(item, jobEntity);
        }
        return entityList;
    }

    /**
     * The parameter name UpdateType is passed unchanged to addUpdateType, alongside the entry id
     * and the fixed db name "db".
     */
    private CustomJob getCustomJob(String entryInfoId, int UpdateType) {
        return new TableLoadJobBuilder()
                .addEntryInfoId(entryInfoId)
                .addDbName("db")
                .addUpdateType(UpdateType)
                .build();
    }

    @Override
    public TableUpdateInfoBean convertCustomScheduler(String tableId, List<CustomSchedulerJobEntity> entities) {
        // entities must not be empty. Only the first entity's info is converted, so the later
        // entities contribute only their time items.
        CustomSchedulerJobEntity entity = entities.get(0);
        DirectUpdateInfo info = entity.getInfo();
        String tableName = UpdateCoreService.bundle().common().getTransferName(tableId);
        // The entry info is looked up again so the same driver type that built the info also
        // converts it back. A missing entry throws ConfigAbsentException.
        EntryInfo entryInfo = UpdateCoreService.bundle().common().getEntryInfo(tableId).orElseThrow(ConfigAbsentException::new);
        // The manager rebuilds the bean from the stored info. The name and time list set next
        // overwrite whatever the manager filled in for them.
        TableUpdateInfoBean tableUpdateInfo = getUpdateManager(entryInfo).createTableUpdateInfo(info);
        tableUpdateInfo.setTableName(tableName);
        tableUpdateInfo.setTimeList(ScheduleJobUtils.transJobEntitiesToUpdateTimeItems(entities));
        return tableUpdateInfo;
    }
}
