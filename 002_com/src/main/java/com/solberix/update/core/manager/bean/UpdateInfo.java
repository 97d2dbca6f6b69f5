/*
 * Mutable holder for one table's update outcome: its id, Status, start and end times and an error
 * code. These are set either all at once through the five-argument constructor or one by one with
 * setters.
 */
package com.solberix.update.core.manager.bean;

import com.solberix.update.core.impl.common.Status;
import com.fr.stable.AssistUtils;

public class UpdateInfo {
    private String tableId;
    private Status updateStatus;
    private long startTime;
    private long endTime;
    private int errorCode;

    /**
     * Leaves tableId and updateStatus null and the times and errorCode at 0 until setters run.
     */
    public UpdateInfo() {

    }

    public UpdateInfo(String tableId, Status updateStatus, long startTime, long endTime, int errorCode) {
        this.tableId = tableId;
        this.updateStatus = updateStatus;
        this.startTime = startTime;
        this.endTime = endTime;
        this.errorCode = errorCode;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public Status getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Status updateStatus) {
        this.updateStatus = updateStatus;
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

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Equal only when all five fields match, and an object of another class never compares equal;
     * hashCode uses the same five fields, so the pair stays consistent, but an instance changed
     * while it is a hash key is looked up under the old hash.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof UpdateInfo
                && this.startTime == ((UpdateInfo) obj).startTime
                && this.endTime == ((UpdateInfo) obj).endTime
                && AssistUtils.equals(this.errorCode, ((UpdateInfo) obj).errorCode)
                && AssistUtils.equals(this.tableId, ((UpdateInfo) obj).tableId)
                && AssistUtils.equals(this.updateStatus, ((UpdateInfo) obj).updateStatus);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableId, updateStatus, startTime, endTime, errorCode);
    }
}
