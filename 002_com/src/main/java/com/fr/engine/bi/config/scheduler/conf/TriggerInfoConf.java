/*
 * Trigger description with type, scheduler id and name strings, a timing flag and a trigger time
 * held as a long. The getters hand back the Conf holders themselves rather than their values, so
 * callers call get() on the result to read a value and may also set through it. The setters write
 * straight into the same holders.
 */
package com.fr.engine.bi.config.scheduler.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class TriggerInfoConf extends UniqueKey {

    /**
     * The string fields start as null rather than empty, so readers must allow for null until a
     * setter has run.
     */
    @Identifier("triggerType")
    private Conf<String> triggerType = Holders.simple(null);

    @Identifier("timing")
    private Conf<Boolean> timing = Holders.simple(false);

    @Identifier("schedulerId")
    private Conf<String> schedulerId = Holders.simple(null);

    @Identifier("triggerName")
    private Conf<String> triggerName = Holders.simple(null);

    /**
     * The trigger time starts at 0L and is stored exactly as given; this class applies no unit or
     * conversion.
     */
    @Identifier("triggerTime")
    private Conf<Long> triggerTime = Holders.simple(0L);

    public TriggerInfoConf() {

    }

    public Conf<String> getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String customJobType) {
        this.triggerType.set(customJobType);
    }

    public Conf<Boolean> getTiming() {
        return timing;
    }

    public void setTiming(Boolean timingType) {
        this.timing.set(timingType);
    }

    public Conf<String> getSchedulerId() {
        return schedulerId;
    }

    public void setSchedulerId(String schedulerid) {
        this.schedulerId.set(schedulerid);
    }

    public Conf<String> getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggername) {
        this.triggerName.set(triggername);
    }

    public Conf<Long> getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(Long starTime) {
        this.triggerTime.set(starTime);
    }
}
