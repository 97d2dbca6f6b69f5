/*
 * Immutable record of what started one update run: every field is final and is set once by the
 * package-private constructor that TriggerInfoBuilder calls, while the public no-argument
 * constructor gives an empty record. It is Serializable with a fixed version id, so it can be
 * stored or sent along with the task that carries it. Equality covers every field, time included,
 * so two runs of the same job at different times are distinct.
 */
package com.solberix.update.impl.schedule.meta;

import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;

import java.io.Serializable;
import java.util.Objects;

/**
 * What started an update: the job (trigger id, scheduler id, name and kind), when, and whether by
 * schedule (timing) or by hand. Made with {@link TriggerInfoBuilder}.
 */
public class TriggerInfo implements Serializable {

    /**
     * Fixed id, so serialized copies keep matching this class as long as only compatible changes
     * are made.
     */
    private static final long serialVersionUID = 1L;


    private final String triggerId;

    private final String schedulerId;

    private final String triggerName;

    private final CustomJobType triggerType;

    private final TriggerMode triggerMode;

    /**
     * Milliseconds since the epoch when made by TriggerInfoBuilder.manual, which stamps
     * System.currentTimeMillis(); 0 in the empty record.
     */
    private final long triggerTime;

    private final boolean timing;

    /**
     * An empty trigger: no ids, name, kind or mode, time 0, not timing.
     */
    public TriggerInfo() {
        this(null, null, null, null, null, 0L, false);
    }

    /**
     * Package-private, so code outside this package makes records through TriggerInfoBuilder or
     * the empty constructor.
     */
    TriggerInfo(String triggerId, String schedulerId, String triggerName, CustomJobType triggerType,
                TriggerMode triggerMode, long triggerTime, boolean timing) {
        this.triggerId = triggerId;
        this.schedulerId = schedulerId;
        this.triggerName = triggerName;
        this.triggerType = triggerType;
        this.triggerMode = triggerMode;
        this.triggerTime = triggerTime;
        this.timing = timing;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public String getSchedulerId() {
        return schedulerId;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public CustomJobType getTriggerType() {
        return triggerType;
    }

    public TriggerMode getTriggerMode() {
        return triggerMode;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    /**
     * @return whether the update was started by its schedule
     */
    public boolean isTiming() {
        return timing;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TriggerInfo)) {
            return false;
        }
        TriggerInfo other = (TriggerInfo) o;
        // The enum fields are compared with == because each constant has one instance; two nulls
        // also compare equal this way.
        return triggerTime == other.triggerTime && timing == other.timing
                && Objects.equals(triggerId, other.triggerId)
                && Objects.equals(schedulerId, other.schedulerId)
                && Objects.equals(triggerName, other.triggerName)
                && triggerType == other.triggerType
                && triggerMode == other.triggerMode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(triggerId, schedulerId, triggerName, triggerType, triggerMode, triggerTime, timing);
    }

    @Override
    public String toString() {
        return "TriggerInfo{triggerId=" + triggerId + ", schedulerId=" + schedulerId + ", triggerName=" + triggerName
                + ", triggerType=" + triggerType + ", triggerMode=" + triggerMode + ", triggerTime=" + triggerTime
                + ", timing=" + timing + "}";
    }
}
