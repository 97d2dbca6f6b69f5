/*
 * Holds what is known about the latest update of one table: the owning task result, the table id,
 * message infos, and on the failure path a truncated error, its time and the errors of failed
 * parent tables. MonitorManageServiceImpl.queryTableUpdateSummary builds it and fills the error
 * fields only when asked about failures. equals and hashCode use all six fields.
 */
package com.solberix.update.monitor.bean;

import com.solberix.info.MsgInfo;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新任务最后一次执行情况.
 */
public class TableMonitorSummary {
    private MonitorTaskResult monitorTaskResult;
    private String tableId;
    private String error;
    /**
     * Starts as an empty list rather than null; setInfos replaces it with the caller's list, and
     * the getter returns the same list object the field holds.
     */
    private List<MsgInfo> infos = new ArrayList<>();

    /**
     * Stays 0 unless the summary was built for a failed run, in which case it holds the end time
     * of the failed sub task.
     */
    private long errorTime = 0;
    /**
     * One entry per exception message of a failed parent table; stays empty when the failed sub
     * task names no parents.
     */
    private List<FatherExceptionMsg> fatherErrors = new ArrayList<>();

    public MonitorTaskResult getMonitorTaskResult() {
        return monitorTaskResult;
    }

    public void setMonitorTaskResult(MonitorTaskResult monitorTaskResult) {
        this.monitorTaskResult = monitorTaskResult;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(long errorTime) {
        this.errorTime = errorTime;
    }

    public List<FatherExceptionMsg> getFatherErrors() {
        return fatherErrors;
    }

    public void setFatherErrors(List<FatherExceptionMsg> fatherErrors) {
        this.fatherErrors = fatherErrors;
    }

    public List<MsgInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<MsgInfo> infos) {
        this.infos = infos;
    }

    /**
     * Value equality over all six fields, lists included; hashCode hashes the same six fields, so
     * the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TableMonitorSummary &&
                errorTime == ((TableMonitorSummary) o).errorTime &&
                AssistUtils.equals(monitorTaskResult, ((TableMonitorSummary) o).monitorTaskResult) &&
                AssistUtils.equals(tableId, ((TableMonitorSummary) o).tableId) &&
                AssistUtils.equals(error, ((TableMonitorSummary) o).error) &&
                AssistUtils.equals(infos, ((TableMonitorSummary) o).infos) &&
                AssistUtils.equals(fatherErrors, ((TableMonitorSummary) o).fatherErrors);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(monitorTaskResult, tableId, error, infos, errorTime, fatherErrors);
    }
}
