/*
 * Converts scheduled update jobs between their in-memory entities and the conf objects of the
 * DirectSchedulerConfStore, for the ConfStoreDelegate base whose key type is String. toConf walks
 * the wrapper's entity list and turns each entity into a conf through separate helpers for the
 * trigger, the job and its task info, the generation info and the update time setting. toInfo runs
 * the matching helpers in reverse and rebuilds each entity with
 * BaseCustomSchedulerJobEntity.create. Every helper maps null to null, and most also map a subtype
 * they do not handle to null, so such parts are lost on a round trip. The helpers are static and
 * keep no state, so they can run in any order.
 */
package com.solberix.spider.conf.structure.config.schedule;

import com.fr.engine.bi.config.scheduler.SqlRowIteratorGenerator;
import com.fr.engine.bi.config.scheduler.SqlRowIteratorGeneratorConf;
import com.fr.engine.bi.config.scheduler.conf.CustomJobConf;
import com.fr.engine.bi.config.scheduler.conf.GenerationInfoConf;
import com.fr.engine.bi.config.scheduler.conf.RowIteratorGeneratorConf;
import com.fr.engine.bi.config.scheduler.conf.TaskInfoConf;
import com.fr.engine.bi.config.scheduler.conf.TriggerInfoConf;
import com.fr.engine.bi.config.scheduler.entity.conf.BaseCustomSchedulerJobEntityConf;
import com.fr.engine.bi.config.scheduler.entity.conf.CronTriggerConf;
import com.fr.engine.bi.config.scheduler.entity.conf.CustomTriggerConf;
import com.fr.engine.bi.config.scheduler.entity.conf.SimpleTriggerConf;
import com.fr.engine.bi.config.scheduler.entity.conf.UpdateFrequencyConf;
import com.fr.engine.bi.config.scheduler.entity.conf.UpdateTimeObjectValueConf;
import com.fr.engine.bi.config.scheduler.entity.conf.UpdateTimeSettingConf;
import com.fr.engine.distribute.local.scheduler.info.taskinfo.conf.GlobalTaskInfoConf;
import com.fr.engine.distribute.local.scheduler.info.taskinfo.conf.PackageTaskInfoConf;
import com.fr.engine.distribute.local.scheduler.info.taskinfo.conf.TableTaskInfoConf;
import com.fr.engine.distribute.local.scheduler.job.GlobalTableLoadJob;
import com.fr.engine.distribute.local.scheduler.job.PackageLoadJob;
import com.fr.engine.distribute.local.scheduler.job.TableLoadJob;
import com.fr.engine.distribute.local.scheduler.job.TableLoadJobBuilder;
import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.fr.engine.distribute.local.scheduler.job.conf.GlobalTableLoadJobConf;
import com.fr.engine.distribute.local.scheduler.job.conf.PackageLoadJobConf;
import com.fr.engine.distribute.local.scheduler.job.conf.TableLoadJobConf;
import com.fr.third.v2.org.quartz.Job;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateEndTime;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateFrequency;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateStartTime;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeSetting;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.ConfStoreDelegate;
import com.solberix.update.impl.schedule.config.DirectSchedulerConfStore;
import com.solberix.update.impl.schedule.config.SchedulerConf;
import com.solberix.update.impl.schedule.meta.BaseCustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.CronTrigger;
import com.solberix.update.impl.schedule.meta.CustomJob;
import com.solberix.update.impl.schedule.meta.CustomJobVisitor;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.impl.schedule.meta.CustomTrigger;
import com.solberix.update.impl.schedule.meta.DirectUpdateInfo;
import com.solberix.update.impl.schedule.meta.GenerationInfo;
import com.solberix.update.impl.schedule.meta.RowIteratorGenerator;
import com.solberix.update.impl.schedule.meta.SimpleTrigger;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.meta.TriggerInfoBuilder;
import com.solberix.update.impl.schedule.meta.TriggerMode;
import com.solberix.update.impl.schedule.taskinfo.GlobalTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.PackageTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TableTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores each job's scheduler entities in the DirectSchedulerConfStore: one SchedulerConf per job
 * id, holding one BaseCustomSchedulerJobEntityConf per entity. Every part of an entity (job and
 * task info, trigger, generation info, update time setting) is converted to its conf form and
 * back on every call.
 */
public class SchedulerConfStoreDelegate extends ConfStoreDelegate<String, SchedulerConf, SchedulerWrapper> {

    public SchedulerConfStoreDelegate(DirectSchedulerConfStore confStore) {
        super(confStore);
    }

    @Override
    protected SchedulerConf toConf(SchedulerWrapper info) {
        if (info == null) {
            return null;
        }
        // Entities keep their list order, and toInfo reads them back in that same order.
        List<BaseCustomSchedulerJobEntityConf> confList = new ArrayList<>();
        for (CustomSchedulerJobEntity entity : info.getCustomSchedulerJobEntityList()) {
            confList.add(toEntityConf(entity));
        }
        SchedulerConf conf = new SchedulerConf();
        conf.setValueList(confList);
        return conf;
    }

    @Override
    protected SchedulerWrapper toInfo(SchedulerConf conf) {
        // An absent job reaches here as null and stays null.
        if (conf == null) {
            return null;
        }
        // A conf with no value list reads back as a wrapper with no entities, not as null.
        List<CustomSchedulerJobEntity> entities = new ArrayList<>();
        List<BaseCustomSchedulerJobEntityConf> confList = conf.getValueList();
        if (confList != null) {
            for (BaseCustomSchedulerJobEntityConf entityConf : confList) {
                entities.add(toEntity(entityConf));
            }
        }
        return new SchedulerWrapper(entities);
    }

    private static BaseCustomSchedulerJobEntityConf toEntityConf(CustomSchedulerJobEntity entity) {
        BaseCustomSchedulerJobEntityConf conf = new BaseCustomSchedulerJobEntityConf();
        conf.setPrimaryId(entity.getId());
        // Each part goes through its own helper, which may give null for an absent or unhandled
        // part.
        conf.setCustomTrigger(toTriggerConf(entity.getCustomTrigger()));
        conf.setCustomJob(toJobConf(entity.getCustomJob()));
        // The job class is stored as the Class object itself and is cast back in toEntity.
        conf.setJobClass(entity.getJobClass());
        conf.setInfo(toGenerationInfoConf(entity.getInfo()));
        // A null job type is stored as an empty string, which toJobType reads back as null, so the
        // type goes from null to empty and back to null.
        conf.setType(entity.getType() == null ? StringUtils.EMPTY : entity.getType().name());
        conf.setUpdateTimeSetting(toUpdateTimeSettingConf(entity.getUpdateTimeSetting()));
        conf.setPreFireTime(entity.getPreFireTime());
        return conf;
    }

    @SuppressWarnings("unchecked")
    private static CustomSchedulerJobEntity toEntity(BaseCustomSchedulerJobEntityConf conf) {
        // The ternary below unboxes to a primitive long, so a stored null pre-fire time is passed
        // on as 0 instead of failing on unboxing.
        Long preFireTime = conf.getPreFireTime();
        return BaseCustomSchedulerJobEntity.create(
                conf.getPrimaryId(),
                toJob(conf.getCustomJob()),
                toTrigger(conf.getCustomTrigger()),
                (Class<? extends Job>) conf.getJobClass(),
                toGenerationInfo(conf.getInfo()),
                toJobType(conf.getType()),
                toUpdateTimeSetting(conf.getUpdateTimeSetting()),
                preFireTime == null ? 0L : preFireTime);
    }

    /**
     * Maps a stored name back to its CustomJobType, with an empty name giving null. A name that
     * matches no constant makes Enum.valueOf throw IllegalArgumentException. toTriggerInfo reuses
     * this for the trigger type, which is also stored by name().
     */
    private static CustomJobType toJobType(String type) {
        return StringUtils.isEmpty(type) ? null : CustomJobType.valueOf(type);
    }

    // ---------- trigger ----------

    private static CustomTriggerConf toTriggerConf(CustomTrigger trigger) {
        // Only cron and simple triggers are stored: a cron trigger keeps its expression, and a
        // simple one keeps its interval and repeat count. Both then get the shared name, group,
        // start and end. Any other trigger gives a null conf, and so does null, since instanceof
        // is false for null.
        CustomTriggerConf conf;
        if (trigger instanceof CronTrigger) {
            CronTriggerConf cronConf = new CronTriggerConf();
            cronConf.setCronExpress(trigger.getCronExpress());
            conf = cronConf;
        } else if (trigger instanceof SimpleTrigger) {
            SimpleTriggerConf simpleConf = new SimpleTriggerConf();
            simpleConf.setInterval(trigger.getInterval());
            simpleConf.setRepeatCount(trigger.getRepeatCount());
            conf = simpleConf;
        } else {
            // The early return is required, because conf would be unassigned for the shared
            // setters below.
            return null;
        }
        conf.setTriggerName(trigger.getTriggerName());
        conf.setGroupId(trigger.getGroupId());
        conf.setStartDate(trigger.getStartDate());
        conf.setEndDate(trigger.getEndDate());
        return conf;
    }

    /**
     * Mirrors toTriggerConf: the conf's class picks the builder, and a conf of any other class, or
     * null, gives no trigger.
     */
    private static CustomTrigger toTrigger(CustomTriggerConf conf) {
        if (conf instanceof CronTriggerConf) {
            return new CronTrigger.Builder()
                    .withCronExpression(((CronTriggerConf) conf).getCronExpress())
                    .withName(conf.getTriggerName())
                    .withGroup(conf.getGroupId())
                    .startAt(conf.getStartDate())
                    .endAt(conf.getEndDate())
                    .build();
        }
        if (conf instanceof SimpleTriggerConf) {
            // The stored interval is handed to the builder as milliseconds.
            return new SimpleTrigger.Builder()
                    .withIntervalInMilliseconds(((SimpleTriggerConf) conf).getInterval())
                    .withRepeatCount(((SimpleTriggerConf) conf).getRepeatCoount())
                    .withName(conf.getTriggerName())
                    .withGroup(conf.getGroupId())
                    .startAt(conf.getStartDate())
                    .endAt(conf.getEndDate())
                    .build();
        }
        return null;
    }

    // ---------- job and task info ----------

    private static CustomJobConf toJobConf(CustomJob job) {
        if (job == null) {
            return null;
        }
        // The visitor dispatches on the job's kind. Every branch stores the task id and trigger
        // info through fillTaskInfoConf, and the package and table branches also store their own
        // id, update type and db.
        return job.accept(new CustomJobVisitor<CustomJobConf>() {
            @Override
            public CustomJobConf visit(GlobalTableLoadJob job) {
                GlobalTaskInfoConf taskInfoConf = new GlobalTaskInfoConf();
                fillTaskInfoConf(taskInfoConf, job.getTaskInfo());
                GlobalTableLoadJobConf conf = new GlobalTableLoadJobConf();
                conf.setTaskInfo(taskInfoConf);
                return conf;
            }

            @Override
            public CustomJobConf visit(PackageLoadJob job) {
                PackageTaskInfo taskInfo = job.getTaskInfo();
                PackageTaskInfoConf taskInfoConf = new PackageTaskInfoConf();
                fillTaskInfoConf(taskInfoConf, taskInfo);
                // The package task's own id goes in packTaskId, apart from the task id filled
                // above; toJob reads both of them back.
                taskInfoConf.setPackTaskId(taskInfo.getId());
                taskInfoConf.setUpdateType(taskInfo.getUpdateType());
                taskInfoConf.setDb(taskInfo.getDb());
                PackageLoadJobConf conf = new PackageLoadJobConf();
                conf.setTaskInfo(taskInfoConf);
                return conf;
            }

            @Override
            public CustomJobConf visit(TableLoadJob job) {
                TableTaskInfo taskInfo = job.getTaskInfo();
                TableTaskInfoConf taskInfoConf = new TableTaskInfoConf();
                fillTaskInfoConf(taskInfoConf, taskInfo);
                // This table task id is what toJob later hands to addEntryInfoId when it rebuilds
                // the job.
                taskInfoConf.setTableTaskId(taskInfo.getId());
                taskInfoConf.setUpdateType(taskInfo.getUpdateType());
                taskInfoConf.setDb(taskInfo.getDb());
                TableLoadJobConf conf = new TableLoadJobConf();
                conf.setTaskInfo(taskInfoConf);
                return conf;
            }
        });
    }

    /**
     * Writes the fields that every task info kind shares. A null trigger info stays null in the
     * conf.
     */
    private static void fillTaskInfoConf(TaskInfoConf conf, TaskInfo taskInfo) {
        conf.setTaskId(taskInfo.getTaskId());
        conf.setTriggerInfo(toTriggerInfoConf(taskInfo.getTriggerInfo()));
    }

    /**
     * The job kind follows the task info conf's class. A job without task info cannot be rebuilt
     * and is read back as null; a job stored without a trigger is read back triggered by hand.
     */
    private static CustomJob toJob(CustomJobConf conf) {
        if (conf == null || conf.getTaskInfo() == null) {
            return null;
        }
        TaskInfoConf taskInfoConf = conf.getTaskInfo();
        CustomJob job = null;
        if (taskInfoConf instanceof TableTaskInfoConf) {
            TableTaskInfoConf tableConf = (TableTaskInfoConf) taskInfoConf;
            // A table job is rebuilt only from its table task id, update type and db, through
            // TableLoadJobBuilder.
            job = new TableLoadJobBuilder().addEntryInfoId(tableConf.getTableTaskId())
                    .addUpdateType(tableConf.getUpdateType()).addDbName(tableConf.getDb()).build();
        }
        if (taskInfoConf instanceof PackageTaskInfoConf) {
            PackageTaskInfoConf packageConf = (PackageTaskInfoConf) taskInfoConf;
            // A package job gets back both its package task id and its task id.
            job = PackageLoadJob.create(PackageTaskInfo.create(packageConf.getpackTaskId(),
                    packageConf.getTaskId(), packageConf.getUpdateType(), packageConf.getDb()));
        }
        if (taskInfoConf instanceof GlobalTaskInfoConf) {
            // A global job keeps only its task id.
            job = GlobalTableLoadJob.create(GlobalTaskInfo.create(taskInfoConf.getTaskId()));
        }
        // toTriggerInfo runs even when no kind matched; its result is then dropped along with the
        // null job.
        TriggerInfo triggerInfo = toTriggerInfo(taskInfoConf.getTriggerInfoConf());
        if (job != null && triggerInfo != null) {
            job.setTriggerInfo(triggerInfo);
        }
        return job;
    }

    private static TriggerInfoConf toTriggerInfoConf(TriggerInfo triggerInfo) {
        if (triggerInfo == null) {
            return null;
        }
        TriggerInfoConf conf = new TriggerInfoConf();
        // The type is stored by name so that toJobType can read it back. No trigger mode is
        // stored, which is why toTriggerInfo derives the mode from timing.
        conf.setTriggerType(triggerInfo.getTriggerType() == null ? null : triggerInfo.getTriggerType().name());
        conf.setTiming(triggerInfo.isTiming());
        conf.setSchedulerId(triggerInfo.getSchedulerId());
        conf.setTriggerName(triggerInfo.getTriggerName());
        conf.setTriggerTime(triggerInfo.getTriggerTime());
        return conf;
    }

    /**
     * The conf keeps no trigger id or mode: the id is left unset, and a timed trigger is read back
     * as a scheduled (AUTO) one, any other as MANUAL.
     */
    private static TriggerInfo toTriggerInfo(TriggerInfoConf conf) {
        if (conf == null) {
            return null;
        }
        // Boolean.TRUE.equals treats a null stored timing as false. For example, timing true reads
        // back as AUTO and timed, while timing null reads back as MANUAL and not timed.
        boolean timing = Boolean.TRUE.equals(conf.getTiming().get());
        // A null stored trigger time becomes 0 on the way back.
        Long triggerTime = conf.getTriggerTime().get();
        return new TriggerInfoBuilder()
                .setSchedulerId(conf.getSchedulerId().get())
                .setTriggerName(conf.getTriggerName().get())
                .setTriggerType(toJobType(conf.getTriggerType().get()))
                .setTriggerMode(timing ? TriggerMode.AUTO : TriggerMode.MANUAL)
                .setTriggerTime(triggerTime == null ? 0L : triggerTime)
                .setTiming(timing)
                .build();
    }

    // ---------- generation info ----------

    private static GenerationInfoConf toGenerationInfoConf(DirectUpdateInfo info) {
        if (info == null) {
            return null;
        }
        // The update type and the add, delete and modify generators are stored; any generator may
        // be null and then stays null.
        GenerationInfoConf conf = new GenerationInfoConf();
        conf.setUpdateType(info.getUpdateType());
        conf.setAdd(toGeneratorConf(info.getAdd()));
        conf.setDelete(toGeneratorConf(info.getDelete()));
        conf.setModify(toGeneratorConf(info.getModify()));
        return conf;
    }

    private static DirectUpdateInfo toGenerationInfo(GenerationInfoConf conf) {
        if (conf == null) {
            return null;
        }
        // Whatever DirectUpdateInfo class was stored, it is rebuilt as a GenerationInfo with the
        // same update type and generators.
        GenerationInfo info = new GenerationInfo(conf.getUpateType());
        info.setAdd(toGenerator(conf.getAdd()));
        info.setDelete(toGenerator(conf.getDelete()));
        info.setModify(toGenerator(conf.getModify()));
        return info;
    }

    private static RowIteratorGeneratorConf toGeneratorConf(RowIteratorGenerator generator) {
        if (generator == null) {
            return null;
        }
        // Every generator is stored as an SQL generator conf of db name, SQL and entry info id,
        // whatever its class.
        SqlRowIteratorGeneratorConf conf = new SqlRowIteratorGeneratorConf();
        conf.setDbName(generator.getDbName());
        conf.setSql(generator.getSql());
        conf.setEntryInfoId(generator.getEntryInfoId());
        return conf;
    }

    private static RowIteratorGenerator toGenerator(RowIteratorGeneratorConf conf) {
        // Only the SQL conf form is read back; a conf of another class, or null, gives no
        // generator. As a result, a generator of another kind comes back as an
        // SqlRowIteratorGenerator built from the same three values.
        if (!(conf instanceof SqlRowIteratorGeneratorConf)) {
            return null;
        }
        SqlRowIteratorGeneratorConf sqlConf = (SqlRowIteratorGeneratorConf) conf;
        // SqlRowIteratorGenerator.create takes the entry info id first, then the db name and the
        // SQL, which is not the order the conf was filled in.
        return SqlRowIteratorGenerator.create(sqlConf.getEntryInfoId(), sqlConf.getDbName(), sqlConf.getSql());
    }

    // ---------- update time setting ----------

    private static UpdateTimeSettingConf toUpdateTimeSettingConf(UpdateTimeSetting setting) {
        if (setting == null) {
            return null;
        }
        // Start and end time share one conf class that holds an int type and an object value. A
        // missing start, end or frequency leaves that part of the conf unset, and
        // toUpdateTimeSetting then leaves it unset on the setting too.
        UpdateTimeSettingConf conf = new UpdateTimeSettingConf();
        if (setting.getStartTime() != null) {
            conf.setStartTime(toTimeValueConf(setting.getStartTime().getType(), setting.getStartTime().getValue()));
        }
        if (setting.getEndTime() != null) {
            conf.setEndTime(toTimeValueConf(setting.getEndTime().getType(), setting.getEndTime().getValue()));
        }
        if (setting.getFrequency() != null) {
            UpdateFrequencyConf frequencyConf = new UpdateFrequencyConf();
            frequencyConf.setType(setting.getFrequency().getType());
            frequencyConf.setValue(setting.getFrequency().getValue());
            conf.setFrequency(frequencyConf);
        }
        // Task name, state and type are copied whether or not any time part exists.
        conf.setTaskName(setting.getTaskName());
        conf.setState(setting.getState());
        conf.setType(setting.getType());
        return conf;
    }

    /**
     * Shared by start and end time, because their conf form is the same.
     */
    private static UpdateTimeObjectValueConf toTimeValueConf(int type, Object value) {
        UpdateTimeObjectValueConf conf = new UpdateTimeObjectValueConf();
        conf.setType(type);
        conf.setObjectValue(value);
        return conf;
    }

    private static UpdateTimeSetting toUpdateTimeSetting(UpdateTimeSettingConf conf) {
        if (conf == null) {
            return null;
        }
        // Start and end come back as UpdateStartTime and UpdateEndTime from the same conf class,
        // so which of the two a value becomes depends only on the field it was stored in.
        UpdateTimeSetting setting = new UpdateTimeSetting();
        if (conf.getStartTime() != null) {
            UpdateStartTime startTime = new UpdateStartTime();
            startTime.setType(conf.getStartTime().getType());
            startTime.setValue(conf.getStartTime().getObjectValue());
            setting.setStartTime(startTime);
        }
        if (conf.getEndTime() != null) {
            UpdateEndTime endTime = new UpdateEndTime();
            endTime.setType(conf.getEndTime().getType());
            endTime.setValue(conf.getEndTime().getObjectValue());
            setting.setEndTime(endTime);
        }
        if (conf.getFrequency() != null) {
            UpdateFrequency frequency = new UpdateFrequency();
            frequency.setType(conf.getFrequency().getType());
            frequency.setValue(conf.getFrequency().getValue());
            setting.setFrequency(frequency);
        }
        // These three fields are copied back whether or not any time part was stored, matching
        // toUpdateTimeSettingConf.
        setting.setTaskName(conf.getTaskName());
        setting.setState(conf.getState());
        setting.setType(conf.getType());
        return setting;
    }
}
