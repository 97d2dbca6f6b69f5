/*
 * Records one scheduled update entry: an id, a cron string, start and end times as longs, an int
 * type, a nested UpdateTimeSetting and a ResultNotifyBean. In clone the nested setting and notify
 * pass through BeanCloneUtils.cloneBean while strings and primitives are assigned directly; equals
 * and hashCode each cover all seven fields.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class UpdateTimeItem implements Bean {
    private String id;
    private String cron;
    /**
     * Stored as a raw long; this class fixes neither the unit nor the epoch.
     */
    private long startTime;
    private long endTime;
    private int type;
    private UpdateTimeSetting setting;
    private ResultNotifyBean notify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCron() {
        return cron;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UpdateTimeSetting getSetting() {
        return setting;
    }

    public void setSetting(UpdateTimeSetting setting) {
        this.setting = setting;
    }

    public ResultNotifyBean getNotify() {
        return notify;
    }

    public void setNotify(ResultNotifyBean notify) {
        this.notify = notify;
    }

    @Override
    public UpdateTimeItem clone() {
        UpdateTimeItem updateTimeItem = new UpdateTimeItem();
        updateTimeItem.setId(this.id);
        updateTimeItem.setCron(this.cron);
        updateTimeItem.setStartTime(this.startTime);
        updateTimeItem.setEndTime(this.endTime);
        updateTimeItem.setType(this.type);
        updateTimeItem.setCron(this.cron);
        // Nested beans go through BeanCloneUtils.cloneBean; the id, cron and primitive fields
        // above are assigned as they are.
        updateTimeItem.setSetting(BeanCloneUtils.cloneBean(this.setting));
        updateTimeItem.setNotify(BeanCloneUtils.cloneBean(this.notify));
        return updateTimeItem;
    }

    @Override
    public boolean equals(Object obj) {
        // The three primitive fields are compared before the id, cron and nested beans, and &&
        // stops at the first mismatch; e.g. items identical but for endTime 5000 versus 6000 are
        // unequal without comparing setting.
        return obj instanceof UpdateTimeItem &&
                AssistUtils.equals(this.startTime, ((UpdateTimeItem) obj).startTime) &&
                AssistUtils.equals(this.endTime, ((UpdateTimeItem) obj).endTime) &&
                AssistUtils.equals(this.type, ((UpdateTimeItem) obj).type) &&
                AssistUtils.equals(this.id, ((UpdateTimeItem) obj).id) &&
                AssistUtils.equals(this.cron, ((UpdateTimeItem) obj).cron) &&
                AssistUtils.equals(this.notify, ((UpdateTimeItem) obj).notify) &&
                AssistUtils.equals(this.setting, ((UpdateTimeItem) obj).setting);
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so two equal items hash alike.
        return AssistUtils.hashCode(id, cron, startTime, endTime, type, setting, notify);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
