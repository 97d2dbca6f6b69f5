/*
 * Collects the fields of a TriggerInfo through chained setters and hands them to its
 * package-private constructor in build. manual is the shortcut that package and global tasks use
 * for a run started by hand.
 */
package com.solberix.update.impl.schedule.meta;

import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;

/**
 * Makes a {@link TriggerInfo}; a value not set stays null (0 and false for time and timing).
 */
public class TriggerInfoBuilder {

    private String triggerId;

    private String schedulerId;

    private String triggerName;

    private CustomJobType triggerType;

    private TriggerMode triggerMode;

    /**
     * Zero unless set; manual fills it with the current time.
     */
    private long triggerTime;

    private boolean timing;

    public TriggerInfoBuilder setTriggerId(String triggerId) {
        this.triggerId = triggerId;
        return this;
    }

    public TriggerInfoBuilder setSchedulerId(String schedulerId) {
        this.schedulerId = schedulerId;
        return this;
    }

    public TriggerInfoBuilder setTriggerName(String triggerName) {
        this.triggerName = triggerName;
        return this;
    }

    public TriggerInfoBuilder setTriggerType(CustomJobType triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public TriggerInfoBuilder setTriggerMode(TriggerMode triggerMode) {
        this.triggerMode = triggerMode;
        return this;
    }

    public TriggerInfoBuilder setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
        return this;
    }

    /**
     * manual leaves this false, so a record started by hand never reads as a scheduled run.
     */
    public TriggerInfoBuilder setTiming(boolean timing) {
        this.timing = timing;
        return this;
    }

    /**
     * A trigger by hand of the update of id (a table, package or global id, used as trigger and scheduler id),
     * stamped now.
     */
    public static TriggerInfo manual(String id, CustomJobType type) {
        // Example: manual("p1", PACKAGELOAD) gives trigger and scheduler id "p1", kind
        // PACKAGELOAD, mode MANUAL, the current time, a null name and timing false.
        return new TriggerInfoBuilder().setTriggerId(id).setSchedulerId(id).setTriggerType(type)
                .setTriggerMode(TriggerMode.MANUAL).setTriggerTime(System.currentTimeMillis()).build();
    }

    /**
     * Each call makes a new TriggerInfo from the current values, so one builder can make several
     * records.
     */
    public TriggerInfo build() {
        return new TriggerInfo(triggerId, schedulerId, triggerName, triggerType, triggerMode, triggerTime, timing);
    }
}
