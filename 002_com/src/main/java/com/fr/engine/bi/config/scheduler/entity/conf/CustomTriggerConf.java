/*
 * Abstract base for trigger configurations that holds a name, a group id and optional start and
 * end dates. Dates are stored as epoch-millisecond longs, with -1 marking an absent date. The
 * setters and getters translate between Date and that long form.
 */
package com.fr.engine.bi.config.scheduler.entity.conf;

import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

import java.util.Date;

public abstract class CustomTriggerConf extends UniqueKey {
    /**
     * Sentinel for an absent date. A real date exactly one millisecond before the epoch also has
     * time -1, so it cannot be told apart and reads back as null.
     */
    private static final long NULL = -1L;
    @Identifier("triggerName")
    private Conf<String> triggerName = Holders.simple("");

    @Identifier("startDate")
    private Conf<Long> startDate = Holders.simple(NULL);

    @Identifier("endDate")
    private Conf<Long> endDate = Holders.simple(NULL);

    @Identifier("groupId")
    private Conf<String> groupId = Holders.simple("");

    public void setTriggerName(String triggerName) {
        this.triggerName.set(triggerName);
    }

    public String getTriggerName() {
        return this.triggerName.get();
    }

    /**
     * A null date stores -1; otherwise getTime() is stored, so new Date(1000) stores 1000.
     */
    public void setStartDate(Date startDate) {
        if (NullUtils.isNull(startDate)) {
            this.startDate.set(NULL);
        } else {
            this.startDate.set(startDate.getTime());
        }

    }

    /**
     * Reverses setStartDate: -1 gives null, and any other long gives a new Date. Each call
     * therefore returns a fresh Date instance, and changing it does not alter the stored value.
     */
    public Date getStartDate() {
        long time = this.startDate.get();
        if (NULL == time) {
            return null;
        }
        return new Date(time);
    }

    public void setEndDate(Date endDate) {
        if (NullUtils.isNull(endDate)) {
            this.endDate.set(NULL);
        } else {
            this.endDate.set(endDate.getTime());
        }
    }

    /**
     * Applies the same mapping as getStartDate to the end date.
     */
    public Date getEndDate() {
        long time = this.endDate.get();
        if (NULL == time) {
            return null;
        } else {
            return new Date(time);
        }
    }

    public void setGroupId(String groupId) {
        this.groupId.set(groupId);
    }

    public String getGroupId() {
        return this.groupId.get();
    }
}
