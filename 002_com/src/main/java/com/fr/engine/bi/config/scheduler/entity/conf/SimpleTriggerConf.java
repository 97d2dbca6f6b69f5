/*
 * Trigger configuration that adds a repeat count and an interval, both starting at 0, to the
 * common fields of CustomTriggerConf.
 */
package com.fr.engine.bi.config.scheduler.entity.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * 简单计时器
 */

public class SimpleTriggerConf extends CustomTriggerConf {

    @Identifier("repeatCount")
    private Conf<Integer> repeatCount = Holders.simple(0);

    @Identifier("interval")
    private Conf<Long> interval = Holders.simple(0L);

    /**
     * The interval is stored as given; this class fixes no unit and allows zero or negative
     * values.
     */
    public void setInterval(long interval) {
        this.interval.set(interval);
    }

    public long getInterval() {
        return this.interval.get();
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount.set(repeatCount);
    }

    /**
     * Returns the repeat count written by setRepeatCount.
     */
    public int getRepeatCoount() {
        return this.repeatCount.get();
    }

}
