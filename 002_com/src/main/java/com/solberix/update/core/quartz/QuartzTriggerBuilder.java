/*
 * Turns a SchedulerJobEntity's custom trigger into a Quartz Trigger. The constructor copies the
 * trigger settings and the task's update type, and build() picks the cron or simple inner builder
 * by the cron flag. Both paths name the trigger through getTriggerName(), which appends the update
 * type, and both use the custom trigger's group id and its start and end dates. The inner builders
 * are chained setters whose build() creates the Quartz implementation, defaulting a missing start
 * time to now.
 */
package com.solberix.update.core.quartz;

import com.solberix.update.impl.schedule.meta.CustomTrigger;
import com.solberix.update.impl.schedule.meta.SchedulerJobEntity;
import com.fr.log.FineLoggerFactory;
import com.fr.third.v2.org.quartz.SimpleTrigger;
import com.fr.third.v2.org.quartz.Trigger;
import com.fr.third.v2.org.quartz.impl.triggers.CronTriggerImpl;
import com.fr.third.v2.org.quartz.impl.triggers.SimpleTriggerImpl;

import java.text.ParseException;
import java.util.Date;

public class QuartzTriggerBuilder {
    private CustomTrigger customtrigger;
    private String triggerName;
    private boolean isCronTrigger;
    private int updateType;

    /**
     * Requires the entity to carry a custom trigger and a custom job with task info, since each of
     * them is dereferenced here.
     */
    public QuartzTriggerBuilder(SchedulerJobEntity entity) {
        this.triggerName = entity.getCustomTrigger().getTriggerName();
        this.isCronTrigger = entity.getCustomTrigger().isCronTrigger();
        this.customtrigger = entity.getCustomTrigger();
        this.updateType = entity.getCustomJob().getTaskInfo().getUpdateType();


    }

    /**
     * Leaves every field at its default (null, false, 0); build() needs the values set by the
     * entity constructor.
     */
    public QuartzTriggerBuilder() {

    }


    public Trigger build() {
        if (isCronTrigger) {
            return cronTrigger();
        }
        return simpleTrigger();

    }

    /**
     * Repeat count, interval and dates pass through unchanged; every simple trigger gets misfire
     * instruction 5, whatever the entity holds.
     */
    private Trigger simpleTrigger() {
        return new SimpleTriggerBuilder()
                .addTriggerName(getTriggerName())
                .addTriggerGroupName(customtrigger.getGroupId())
                .addStarDate(customtrigger.getStartDate())
                .addEndDate(customtrigger.getEndDate())
                .addRepeatCount(customtrigger.getRepeatCount())
                .addRepeatInterval(customtrigger.getInterval())
                .addMisfireInstruction(5)
                .build();

    }

    private Trigger cronTrigger() {
        try {
            return new CronTriggerBuilder()
                    .addTriggerName(getTriggerName())
                    .addTriggerGroupName(customtrigger.getGroupId())
                    .addStarDate(customtrigger.getStartDate())
                    .addEndDate(customtrigger.getEndDate())
                    .addCronExpress(customtrigger.getCronExpress())
                    .build();
        } catch (ParseException e) {

            // An invalid cron expression does not propagate: it is logged, and a bare
            // CronTriggerImpl with no name, group or expression is returned.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);

            return new CronTriggerImpl();
        }
    }

    /**
     * Worked example: triggerName "t1" with updateType 2 gives "t12", the same value
     * QuartzJobNameCreator builds for its trigger key. An empty name is replaced once by a unique
     * name stored in the field, so later calls reuse it.
     */
    private String getTriggerName() {
        if (isEmpty(triggerName)) {
            triggerName = IdentifyHelper.createUniqueName(null);
        }
        return triggerName + updateType;

    }

    /**
     * Only null and "" count as empty; a string of spaces is kept as a name.
     */
    private boolean isEmpty(String triggerName) {
        return triggerName == null || "".equals(triggerName);
    }


    /**
     * Collects the cron trigger settings through chained setters; nothing is validated until
     * build().
     */
    public class CronTriggerBuilder {
        private String triggerName;
        private String triggerGroupName;
        private Date starDate;
        private Date endDate;
        private String cronExpress;


        public CronTriggerBuilder addTriggerName(String triggerName) {
            this.triggerName = triggerName;
            return this;
        }

        public CronTriggerBuilder addTriggerGroupName(String triggerGroupName) {
            this.triggerGroupName = triggerGroupName;
            return this;
        }

        public CronTriggerBuilder addStarDate(Date starDate) {
            this.starDate = starDate;
            return this;
        }

        public CronTriggerBuilder addEndDate(Date endDate) {
            this.endDate = endDate;
            return this;
        }

        public CronTriggerBuilder addCronExpress(String CronExpress) {
            this.cronExpress = CronExpress;
            return this;
        }


        public CronTriggerImpl build() throws ParseException {

            CronTriggerImpl cronTrigger = new CronTriggerImpl();

            cronTrigger.setName(this.triggerName);
            cronTrigger.setGroup(this.triggerGroupName);
            // setCronExpression parses the expression and throws ParseException on bad syntax,
            // before any default below is applied.
            cronTrigger.setCronExpression(this.cronExpress);

            // Writes the default into the field, so repeated builds on the same builder keep the
            // first "now".
            if (this.starDate == null) {
                this.starDate = new Date();
            }
            cronTrigger.setStartTime(this.starDate);
            // Left unset when null, so the trigger then has no end time.
            if (this.endDate != null)
                cronTrigger.setEndTime(this.endDate);
            // Every cron trigger gets misfire instruction 2, regardless of the entity.
            cronTrigger.setMisfireInstruction(2);

            return cronTrigger;
        }


    }

    /**
     * Copies every value as given, except that a null start date defaults to now.
     */
    public class SimpleTriggerBuilder {
        private String triggerName;
        private String triggerGroupName;
        private int repeatCount;
        private long repeatInterval;
        private int misfireInstruction;
        private Date starDate;
        private Date endDate;


        public SimpleTriggerBuilder addTriggerName(String TriggerName) {
            this.triggerName = TriggerName;
            return this;
        }

        public SimpleTriggerBuilder addTriggerGroupName(String triggerGroupName) {
            this.triggerGroupName = triggerGroupName;
            return this;
        }

        public SimpleTriggerBuilder addRepeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        public SimpleTriggerBuilder addRepeatInterval(long RepeatInterval) {
            this.repeatInterval = RepeatInterval;
            return this;
        }

        public SimpleTriggerBuilder addStarDate(Date starDate) {
            this.starDate = starDate;
            return this;
        }

        public SimpleTriggerBuilder addEndDate(Date endDate) {
            this.endDate = endDate;
            return this;
        }

        public SimpleTriggerBuilder addMisfireInstruction(int misfireInstruction) {
            this.misfireInstruction = misfireInstruction;
            return this;
        }


        public SimpleTrigger build() {

            SimpleTriggerImpl simpleTrigger = new SimpleTriggerImpl();
            simpleTrigger.setName(this.triggerName);
            simpleTrigger.setGroup(this.triggerGroupName);
            // Unlike the cron builder, this does not store the default, so each build takes a
            // fresh current time.
            simpleTrigger.setStartTime(this.starDate == null ? new Date() : this.starDate);
            simpleTrigger.setEndTime(this.endDate);
            simpleTrigger.setRepeatCount(this.repeatCount);
            simpleTrigger.setRepeatInterval(this.repeatInterval);
            simpleTrigger.setMisfireInstruction(this.misfireInstruction);

            return simpleTrigger;


        }


    }


}
