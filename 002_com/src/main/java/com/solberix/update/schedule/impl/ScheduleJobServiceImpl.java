/*
 * Manages scheduled update jobs by keeping two stores in step: the entity lists held in the
 * schedule configuration, keyed by task-info id, and the job registrations in the Quartz job
 * service. Reads keep only entities that carry a custom trigger. Updates, deletes, bulk commits
 * and fire-time updates run under the configuration's lock: each reads the list for its key,
 * changes it, saves it back, and commits or stops Quartz jobs as needed. At startup, initAllJob
 * gives ids to entities that lack one, recommits running jobs, and removes Quartz job keys that no
 * stored entity maps to.
 */
package com.solberix.update.schedule.impl;

import com.solberix.base.tuple.Pair;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeItem;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.QuartzJobService;
import com.solberix.update.core.api.config.CommonConfig;
import com.solberix.update.core.api.config.UpdateScheduleConf;
import com.solberix.update.core.impl.task.wrap.job.TaskInfoWrapFactory;
import com.solberix.update.core.manager.bean.ExceptUpdateTaskCount;
import com.solberix.update.impl.schedule.meta.BaseCustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.CustomJob;
import com.solberix.update.impl.schedule.meta.CustomJobVisitor;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.ScheduleJobStatus;
import com.solberix.update.impl.schedule.meta.SchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.meta.TriggerInfoBuilder;
import com.solberix.update.impl.schedule.meta.TriggerMode;
import com.solberix.update.schedule.api.ScheduleJobService;
import com.solberix.update.schedule.job.ScheduleJobIdCreator;
import com.solberix.update.schedule.job.ScheduleJobInfoGenerator;
import com.solberix.update.schedule.job.ScheduleJobInfoVO;
import com.solberix.update.schedule.job.ScheduleJobUtils;
import com.solberix.update.schedule.update.meta.BaseCustomSchedulerJobBuilder;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.collections.api.FineLock;
import com.fr.engine.distribute.local.scheduler.job.GlobalTableLoadJob;
import com.fr.engine.distribute.local.scheduler.job.PackageLoadJob;
import com.fr.engine.distribute.local.scheduler.job.TableLoadJob;
import com.fr.log.FineLoggerFactory;
import com.fr.third.v2.org.quartz.JobKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 定时任务Service的实现
 *
 */
public class ScheduleJobServiceImpl implements ScheduleJobService {

    /**
     * Quartz-facing service that commits, pauses, resumes, stops and refreshes jobs and reports
     * their status.
     */
    private QuartzJobService quartzJobService;
    /**
     * Holds the entity lists per task-info id and supplies the lock that aroundWithScheduleLock
     * takes.
     */
    private UpdateScheduleConf scheduleConf;
    private ScheduleJobInfoGenerator scheduleJobInfoGenerator;

    /**
     * 构造函数
     */
    public ScheduleJobServiceImpl() {
        // The defaults come from UpdateCoreService; the setters at the end can replace each one
        // after construction.
        this.quartzJobService = UpdateCoreService.quartzJob();
        this.scheduleConf = UpdateCoreService.bundle().schedule();
        this.scheduleJobInfoGenerator = new ScheduleJobInfoGenerator();
    }

    @Override
    public Optional<CustomSchedulerJobEntity> getScheduleJobEntityWithId(String id) {
        // The parsed pair's first part is the configuration key and its second part is the entity
        // id. Only entities with a custom trigger can match, and the first match is returned.
        Pair<String, String> tableIdAndTaskPair = ScheduleJobIdCreator.parseJobId(id);
        return scheduleConf.get(tableIdAndTaskPair.getFirst())
                .stream().filter(entity -> entity.getCustomTrigger() != null)
                .filter(entity -> CompareUtils.isEqual(tableIdAndTaskPair.getSecond(), entity.getId()))
                .findFirst();
    }

    @Override
    public List<ScheduleJobInfoVO> getAllScheduleJobs() {
        List<ScheduleJobInfoVO> results = new ArrayList<>();
        Map<String, List<CustomSchedulerJobEntity>> allJobMap = scheduleConf.getAll();
        for (Map.Entry<String, List<CustomSchedulerJobEntity>> entry : allJobMap.entrySet()) {
            // Entities without a trigger are dropped, so a key holding only the trigger-less
            // placeholder that deleteScheduleJob leaves behind adds no result.
            List<CustomSchedulerJobEntity> jobEntities = entry.getValue().stream()
                    .filter(entity -> entity.getCustomTrigger() != null)
                    .collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(jobEntities)) {
                // One count is built from the first triggered entity of each key and shared by
                // every entity of that key.
                ExceptUpdateTaskCount exceptUpdateTaskCount = scheduleJobInfoGenerator.generateCount(jobEntities.get(0));
                jobEntities.forEach(entity -> {
                    ScheduleJobInfoVO scheduleJobInfoVO = scheduleJobInfoGenerator.generate(entity, exceptUpdateTaskCount);
                    results.add(scheduleJobInfoVO);
                });
            }
        }
        return results;
    }

    @Override
    public boolean updateScheduleTaskInfo(CustomSchedulerJobEntity customSchedulerJobEntity, UpdateTimeItem updateTimeItem) {
        aroundWithScheduleLock(() -> {
            // The key is read from the task info before anything changes; it selects the stored
            // list this entity belongs to.
            String key = customSchedulerJobEntity.getCustomJob().getTaskInfo().getId();
            // Only table load jobs take the new update type; global and package load visits do
            // nothing.
            customSchedulerJobEntity.getCustomJob().accept(new CustomJobVisitor<Void>() {
                @Override
                public Void visit(GlobalTableLoadJob globalTableLoadJob) {
                    return null;
                }

                @Override
                public Void visit(PackageLoadJob packageLoadJob) {
                    return null;
                }

                @Override
                public Void visit(TableLoadJob tableLoadJob) {
                    tableLoadJob.getTaskInfo().setUpdateType(updateTimeItem.getType());
                    return null;
                }
            });
            ((BaseCustomSchedulerJobEntity) customSchedulerJobEntity).setCustomTrigger(ScheduleJobUtils.getTrigger(key, updateTimeItem, customSchedulerJobEntity.getId()));
            ((BaseCustomSchedulerJobEntity) customSchedulerJobEntity).setUpdateTimeSetting(updateTimeItem.getSetting());
            // By this point the passed entity already carries the new trigger and time setting, so
            // the check below compares the stored version with the edited one.
            List<CustomSchedulerJobEntity> customSchedulerJobEntities = scheduleConf.get(key);
            Optional<CustomSchedulerJobEntity> oldEntityOptional = getExistJobEntity(customSchedulerJobEntity, customSchedulerJobEntities);
            if (oldEntityOptional.isPresent()) {
                // Quartz is recommitted only when the two versions differ. An edit that changes
                // nothing skips the commit but still saves the list.
                if (!ScheduleJobUtils.scheduleJobEntityEquals(oldEntityOptional.get(), customSchedulerJobEntity)) {
                    quartzJobService.commit(customSchedulerJobEntity);
                }
            } else {
                // An id not found in the stored list aborts before anything is saved, and the
                // exception propagates out through the lock wrapper.
                throw new IllegalArgumentException("job not found, jobName:" + getJobName(customSchedulerJobEntity));
            }
            // The stored version is swapped for the edited one, so the id appears once but moves
            // to the end of the list.
            customSchedulerJobEntities.remove(oldEntityOptional.get());
            customSchedulerJobEntities.add(customSchedulerJobEntity);
            scheduleConf.save(key, customSchedulerJobEntities);
        });
        return true;
    }

    @Override
    public boolean pauseScheduleJob(CustomSchedulerJobEntity customSchedulerJobEntity) {
        // Pause goes straight to Quartz without the lock and without touching the stored
        // configuration.
        quartzJobService.pause(customSchedulerJobEntity);
        return true;
    }

    @Override
    public boolean resumeScheduleJob(CustomSchedulerJobEntity customSchedulerJobEntity) {
        // Like pause, resume changes only the Quartz side and always returns true.
        quartzJobService.resume(customSchedulerJobEntity);
        return true;
    }

    @Override
    public boolean deleteScheduleJob(CustomSchedulerJobEntity customSchedulerJobEntity) {
        aroundWithScheduleLock(() -> {
            // The Quartz job is stopped before the stored list is checked. An entity missing from
            // the list still has its job stopped before the exception is thrown.
            quartzJobService.stop(customSchedulerJobEntity);
            String key = customSchedulerJobEntity.getCustomJob().getTaskInfo().getId();
            List<CustomSchedulerJobEntity> customSchedulerJobEntities = scheduleConf.get(key);
            Optional<CustomSchedulerJobEntity> existJobEntity = getExistJobEntity(customSchedulerJobEntity, customSchedulerJobEntities);
            if (!existJobEntity.isPresent()) {
                throw new IllegalArgumentException("delete schedule job error: job not found, jobName:" + getJobName(customSchedulerJobEntity));
            }
            customSchedulerJobEntities.remove(customSchedulerJobEntity);
            // When the last entity goes, a copy with a null trigger is kept so the key stays in
            // the configuration. Readers skip it because they filter on the trigger.
            if (customSchedulerJobEntities.isEmpty()) {
                customSchedulerJobEntities.add(new BaseCustomSchedulerJobBuilder(customSchedulerJobEntity).setCustomTrigger(null).build());
            }
            scheduleConf.save(key, customSchedulerJobEntities);
        });
        return true;
    }

    @Override
    public void updateFireTime(CustomSchedulerJobEntity entity, long currentTime) {
        // Only the entity with the matching id gets the new pre-fire time. The list is saved even
        // when no id matches, and a missing or empty list returns without saving.
        aroundWithScheduleLock(() -> {
            String id = entity.getCustomJob().getTaskInfo().getId();
            List<CustomSchedulerJobEntity> customSchedulerJobEntities = scheduleConf.get(id);
            if (CollectionUtils.isEmpty(customSchedulerJobEntities)) {
                return;
            }
            for (CustomSchedulerJobEntity jobEntity : customSchedulerJobEntities) {
                if (CompareUtils.isEqual(jobEntity.getId(), entity.getId())) {
                    ((BaseCustomSchedulerJobEntity) jobEntity).setPreFireTime(currentTime);
                    break;
                }
            }
            scheduleConf.save(id, customSchedulerJobEntities);
        });
    }

    @Override
    public void triggerScheduleJob(CustomSchedulerJobEntity entity, UserInfo userInfo) {
        // Runs the job once, straight away, as a manual trigger, outside Quartz and outside the
        // lock.
        CustomJob customJob = entity.getCustomJob();
        // The task-info id serves as both the trigger id and the scheduler id. The name comes from
        // the entity's update time setting, so that setting must not be null.
        TriggerInfo triggerInfo = new TriggerInfoBuilder()
                .setTriggerId(customJob.getTaskInfo().getId())
                .setSchedulerId(customJob.getTaskInfo().getId())
                .setTiming(false)
                .setTriggerTime(System.currentTimeMillis())
                .setTriggerName(entity.getUpdateTimeSetting().getTaskName())
                .setTriggerMode(TriggerMode.MANUAL)
                .setTriggerType(entity.getType())
                .build();
        customJob.setTriggerInfo(triggerInfo);
        // The job runs with an empty list and the calling user's id and name.
        TaskInfoWrapFactory.jobToWrap(customJob, Collections.emptyList(), userInfo.getUserId(), userInfo.getUserName()).execute();
    }

    @Override
    public void commitJobEntity(String id, List<CustomSchedulerJobEntity> newEntities) {
        aroundWithScheduleLock(() -> {
            // Replaces the stored list for this key with newEntities, keeping Quartz in step.
            List<CustomSchedulerJobEntity> entitiesInConf = scheduleConf.get(id);
            // Collectors.toMap throws IllegalStateException on a duplicate id in either list,
            // which aborts before anything is stopped or saved.
            Map<String, CustomSchedulerJobEntity> newEntityMap = newEntities.stream().collect(Collectors.toMap(SchedulerJobEntity::getId, entity -> entity));
            Map<String, CustomSchedulerJobEntity> entityMap = entitiesInConf.stream().collect(Collectors.toMap(SchedulerJobEntity::getId, entity -> entity));
            // Stored entities whose id is absent from the new list are stopped in Quartz.
            shutDownEntities(entitiesInConf.stream().filter(entity -> !newEntityMap.containsKey(entity.getId())).collect(Collectors.toList()));
            // A new entity whose id was already stored inherits the old pre-fire time. For
            // example, stored "a" last fired at 1000, so the new "a" gets 1000 instead of losing
            // it.
            newEntities.forEach(entity -> Optional.ofNullable(entityMap.get(entity.getId())).ifPresent(confEntity -> ((BaseCustomSchedulerJobEntity)entity).setPreFireTime(confEntity.getPreFireTime())));
            scheduleConf.save(id, newEntities);
            // Runs after the save. Only the entities that getRemainEntity picks from the new and
            // stored lists, and only those with a trigger, are committed to Quartz.
            executeEntities(ScheduleJobUtils.getRemainEntity(newEntities, entitiesInConf));
        });
    }

    @Override
    public boolean deleteJobByIdWithTableOrPackage(List<String> ids) {
        // Not under the schedule lock. For each key, triggered entities are stopped and then the
        // key is removed. The first exception ends the loop, is logged and yields false, and keys
        // handled before it stay removed.
        try {
            for (String id : ids) {
                List<CustomSchedulerJobEntity> entities = scheduleConf.get(id);
                if (CollectionUtils.isNotEmpty(entities)) {
                    entities.stream().filter(this::hasUpdateTime).forEach(quartzJobService::stop);
                    scheduleConf.remove(id);
                }
            }
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * Stops only entities that have a trigger; a null or empty list does nothing.
     */
    private void shutDownEntities(List<CustomSchedulerJobEntity> entities) {
        if (CollectionUtils.isNotEmpty(entities)) {
            for (CustomSchedulerJobEntity entity : entities) {
                if (hasUpdateTime(entity)) {
                    quartzJobService.stop(entity);
                }
            }
        }
    }

    /**
     * Commits only entities that have a trigger; other entities are left alone.
     */
    private void executeEntities(List<CustomSchedulerJobEntity> entities) {
        for (CustomSchedulerJobEntity entity : entities) {
            if (hasUpdateTime(entity)) {
                quartzJobService.commit(entity);
            }
        }
    }

    /**
     * Having a custom trigger is the test for whether an entity is scheduled; several methods
     * repeat this check inline.
     */
    private boolean hasUpdateTime(CustomSchedulerJobEntity entity) {
        return entity.getCustomTrigger() != null;
    }

    /**
     * The finally block releases the lock even when r throws, so exceptions from update or delete
     * reach the caller after the lock is freed.
     */
    private void aroundWithScheduleLock(Runnable r) {
        FineLock lock = scheduleConf.getLock();
        try {
            lock.lock();
            r.run();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public String getJobName(CustomSchedulerJobEntity customSchedulerJobEntity) {
        // The job name is just the entity id; it is used in the not-found messages.
        return customSchedulerJobEntity.getId();
    }

    @Override
    public void initAllJob() {
        // Starts from every job key Quartz holds. Each key that a stored entity maps to is removed
        // from the set, so only orphaned keys reach removeAll.
        Set<JobKey> absentJobKeys = quartzJobService.getJobKeys();
        Map<String, List<CustomSchedulerJobEntity>> allEntities = scheduleConf.getAll();
        for (Map.Entry<String, List<CustomSchedulerJobEntity>> entry : allEntities.entrySet()) {
            List<CustomSchedulerJobEntity> entities = entry.getValue();
            // Ids are assigned first, so the job keys computed in removeExistJob use the new ids.
            refreshEntity(entry.getKey(), entities);
            initialize(entities);
            removeExistJob(absentJobKeys, entities);
        }
        quartzJobService.removeAll(absentJobKeys);
    }

    private void removeExistJob(Set<JobKey> jobKeys, List<CustomSchedulerJobEntity> entities) {
        for (CustomSchedulerJobEntity entity : entities) {
            // Each entity is turned into its Quartz job key; keys not in the set are ignored.
            jobKeys.remove(quartzJobService.tranEntityToJobKey(entity));
        }
    }

    private void refreshEntity(String id, List<CustomSchedulerJobEntity> entities) {
        // Set once any entity gets a new id, so the list is saved a single time after the loop.
        boolean commit = false;
        for (CustomSchedulerJobEntity entity : entities) {
            // Only entities with an empty id are handled.
            if (StringUtils.isEmpty(entity.getId())) {
                String jobId = ScheduleJobUtils.getJobId(null);
                // A clone with the new id is refreshed in Quartz first. The stored entity receives
                // the id only if that refresh succeeds or is skipped for lack of a trigger.
                BaseCustomSchedulerJobEntity cloneEntity = new BaseCustomSchedulerJobBuilder(entity).setId(jobId).build();
                try {
                    if (cloneEntity.getCustomTrigger() != null) {
                        quartzJobService.refresh(cloneEntity);
                        FineLoggerFactory.getLogger().info("refresh quartz conf success");
                    }
                    ((BaseCustomSchedulerJobEntity) entity).setId(jobId);
                    commit = true;
                } catch (Exception e) {
                    // On failure the entity keeps its empty id and is retried on the next startup.
                    FineLoggerFactory.getLogger().warn("refreshEntity warn");
                }
            }
        }
        if (commit) {
            scheduleConf.save(id, entities);
        }
    }

    private void initialize(List<CustomSchedulerJobEntity> entities) {
        for (CustomSchedulerJobEntity entity : entities) {
            // Only triggered entities whose Quartz status is RUNNING are recommitted. A failure on
            // one is logged and does not stop the rest.
            if (entity.getCustomTrigger() != null && quartzJobService.getScheduleJobStatus(entity) == ScheduleJobStatus.RUNNING) {
                try {
                    quartzJobService.commit(entity);
                    printLog(entity);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }
    }

    private void printLog(CustomSchedulerJobEntity entity) {
        String id = entity.getCustomJob().getTaskInfo().getId();
        String triggerName = entity.getCustomTrigger().getTriggerName();
        CommonConfig common = UpdateCoreService.bundle().common();
        // Builds a framed startup log entry for one entity.
        StringBuffer sb = new StringBuffer("\n************************************************\n");
        switch (entity.getType()) {
            case TABLELOAD:
                sb.append("init table load task:\n");
                // Table details appear only when the table configuration exists and package info
                // is found; otherwise only the header sits inside the frame.
                if (common.isTableConfigExist(id)) {
                    Optional<PackageInfo> optional = common.packageInfo(id);
                    if (optional.isPresent()) {
                        sb.append("package:" + optional.get().getName() + "\n");
                        sb.append("table:" + common.getTransferName(id) + "\n");
                        sb.append("task:" + triggerName + "\n");
                    }
                }
                break;
            case GLOBALLOAD:
                sb.append("init global load task: \n");
                sb.append("task:" + triggerName + "\n");
                break;
            case PACKAGELOAD:
                // Without package info, the package case adds nothing between the frame lines.
                Optional<PackageInfo> optional = common.getPackageInfoForPackageId(id);
                if (optional.isPresent()) {
                    sb.append("init package load task: \n");
                    sb.append("package:" + optional.get().getName() + "\n");
                    sb.append("task:" + triggerName + "\n");
                }
                break;
            default:
                sb.append("init update task \n");
                break;
        }
        sb.append("************************************************");
        FineLoggerFactory.getLogger().info(sb.toString());
    }

    /**
     * 判断列表中是否已经存在任务
     *
     * @param customSchedulerJobEntity 实体
     * @param entities                 任务实体列表
     * @return 已存在的定时任务实体
     */
    private Optional<CustomSchedulerJobEntity> getExistJobEntity(CustomSchedulerJobEntity customSchedulerJobEntity,
                                                                 List<CustomSchedulerJobEntity> entities) {
        // Matches on id through CompareUtils.isEqual. findAny means any one of several entries
        // sharing an id may be returned.
        return entities.stream()
                .filter(entity -> CompareUtils.isEqual(customSchedulerJobEntity.getId(), entity.getId()))
                .findAny();
    }

    /**
     * Setter
     */
    public void setQuartzJobService(QuartzJobService quartzJobService) {
        // Replaces the service taken from UpdateCoreService in the constructor.
        this.quartzJobService = quartzJobService;
    }

    public void setScheduleConf(UpdateScheduleConf scheduleConf) {
        // Swapping the configuration also swaps the lock that later writes use.
        this.scheduleConf = scheduleConf;
    }

    public void setScheduleJobInfoGenerator(ScheduleJobInfoGenerator scheduleJobInfoGenerator) {
        // Replaces the generator that getAllScheduleJobs uses for counts and view objects.
        this.scheduleJobInfoGenerator = scheduleJobInfoGenerator;
    }
}
