/*
 * Holds one schedule task's data: two ids, a name, two long fire times, five int values and an
 * UpdateTimeItem. The class declares no constructor, so every field starts at null or zero until a
 * setter runs. equals and hashCode each use all twelve fields. clone copies them one by one, and
 * only the time item goes through BeanCloneUtils.cloneBean. toString delegates to AssistUtils.
 */
package com.solberix.burger.api.bean.configuration.update.schedule;

import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeItem;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class UpdateScheduleTaskBean implements Bean {
    private static final long serialVersionUID = -760023693709419034L;

    private String id;

    private String tableId;

    private String name;

    private long preFireTime;

    private long nextFireTime;

    private int baseCount;

    private int analysisCount;

    private int relationCount;

    private int updateType;

    private int runFrequency;

    private int scheduleStatus;

    /**
     * The only field that is neither a string nor a primitive, so two beans compare equal only
     * when AssistUtils.equals accepts their time items.
     */
    private UpdateTimeItem timeItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPreFireTime() {
        return preFireTime;
    }

    public void setPreFireTime(long preFireTime) {
        this.preFireTime = preFireTime;
    }

    public long getNextFireTime() {
        return nextFireTime;
    }

    public void setNextFireTime(long nextFireTime) {
        this.nextFireTime = nextFireTime;
    }

    public int getBaseCount() {
        return baseCount;
    }

    public void setBaseCount(int baseCount) {
        this.baseCount = baseCount;
    }

    public int getAnalysisCount() {
        return analysisCount;
    }

    public void setAnalysisCount(int analysisCount) {
        this.analysisCount = analysisCount;
    }

    public int getRelationCount() {
        return relationCount;
    }

    public void setRelationCount(int relationCount) {
        this.relationCount = relationCount;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getRunFrequency() {
        return runFrequency;
    }

    public void setRunFrequency(int runFrequency) {
        this.runFrequency = runFrequency;
    }

    public int getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(int scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public UpdateTimeItem getTimeItem() {
        return timeItem;
    }

    public void setTimeItem(UpdateTimeItem timeItem) {
        this.timeItem = timeItem;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }


    @Override
    public boolean equals(Object object) {
        // Unlike some of the other beans, which compare primitives with ==, this one passes the
        // longs and ints to AssistUtils.equals as well. All twelve fields must match for a true
        // result, and any argument that is not an UpdateScheduleTaskBean, null included, gives
        // false.
        return object instanceof UpdateScheduleTaskBean
                && AssistUtils.equals(preFireTime, ((UpdateScheduleTaskBean) object).preFireTime)
                && AssistUtils.equals(nextFireTime, ((UpdateScheduleTaskBean) object).nextFireTime)
                && AssistUtils.equals(this.baseCount, ((UpdateScheduleTaskBean) object).baseCount)
                && AssistUtils.equals(this.analysisCount, ((UpdateScheduleTaskBean) object).analysisCount)
                && AssistUtils.equals(this.relationCount, ((UpdateScheduleTaskBean) object).relationCount)
                && AssistUtils.equals(this.updateType, ((UpdateScheduleTaskBean) object).updateType)
                && AssistUtils.equals(this.runFrequency, ((UpdateScheduleTaskBean) object).runFrequency)
                && AssistUtils.equals(this.scheduleStatus, ((UpdateScheduleTaskBean) object).scheduleStatus)
                && AssistUtils.equals(this.id, ((UpdateScheduleTaskBean) object).id)
                && AssistUtils.equals(this.tableId, ((UpdateScheduleTaskBean) object).tableId)
                && AssistUtils.equals(this.name, ((UpdateScheduleTaskBean) object).name)
                && AssistUtils.equals(this.timeItem, ((UpdateScheduleTaskBean) object).timeItem);
    }

    @Override
    public int hashCode() {
        // Lists the same twelve fields that equals compares. A field added to or removed from one
        // list needs the same change in the other, or equal beans may stop sharing hash inputs.
        return AssistUtils.hashCode(this.id, this.tableId, name, preFireTime, nextFireTime, baseCount, analysisCount, relationCount, updateType, runFrequency, scheduleStatus, this.timeItem);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public Bean clone() {
        // Builds the copy with setters in field order. Strings and ints are assigned directly, and
        // the time item is the only member passed through BeanCloneUtils.cloneBean. The declared
        // return type is Bean, so a caller must cast the result to reach the schedule getters.
        UpdateScheduleTaskBean tmp = new UpdateScheduleTaskBean();
        tmp.setId(this.id);
        tmp.setTableId(this.tableId);
        tmp.setName(this.name);
        tmp.setPreFireTime(this.preFireTime);
        tmp.setNextFireTime(this.nextFireTime);
        tmp.setBaseCount(this.baseCount);
        tmp.setAnalysisCount(this.analysisCount);
        tmp.setRelationCount(this.relationCount);
        tmp.setUpdateType(this.updateType);
        tmp.setRunFrequency(this.runFrequency);
        tmp.setScheduleStatus(this.scheduleStatus);
        tmp.setTimeItem(BeanCloneUtils.cloneBean(this.timeItem));
        return tmp;
    }
}
