/*
 * Tracks one load unit inside an update plan, tied to the plan by planId and identified by loadId.
 * The constructor fixes the identity fields and sets status to WAITING. It then derives a display
 * name from the task type and an exception prefix from the now-populated object. Everything else
 * is written afterwards through setters and the two append methods: timings, row counts, error
 * code, failure lists, messages and per-stage statistics. Read access goes through the
 * UpdateSubTask interface. equals and hashCode cover every field, so their results follow the
 * object's current state.
 */
package com.solberix.update.core.manager.bean;

import com.solberix.info.MsgInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.common.LoadType;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.manager.utils.UpdateExceptionPrefixUtils;
import com.solberix.update.impl.schedule.taskinfo.TaskType;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class DefaultUpdateSubTask implements UpdateSubTask {
    private static final long serialVersionUID = -6515271343860739546L;
    private String planId;
    private int loadId;
    private String loadName;
    private LoadType loadType;
    private TaskInfoBO taskInfo;
    private Status status;

    /**
     * Primitive timing and count fields read 0 until set, while the boxed Long fields below stay
     * null until set, so an unrecorded value can be told apart from a recorded zero.
     */
    private long start;
    private long endTime;
    private long effectTime;
    private String exceptionPrefix;
    private long updateRowCount;
    private long totalRowCount;
    private int errorCode;
    /**
     * The four lists start empty and are handed out directly by their getters, so callers that add
     * to a returned list change this object.
     */
    private List<String> exception = new ArrayList<>();
    private List<Integer> failedSonId = new ArrayList<>();
    private List<String> fatherFailedTableIds = new ArrayList<>();
    private List<MsgInfo> infos = new ArrayList<>();
    private Long appendCount;
    private Long deleteCount;
    private Long columnCount;
    private Long openTime;
    private Long jdbcTime;
    private Long writeTime;
    private String etlFlow;

    /**
     * taskInfo and taskInfo.taskInfo() must be non-null, since initLoadName dereferences both;
     * status starts at WAITING whatever is passed in.
     */
    public DefaultUpdateSubTask(String planId, int loadId, TaskInfoBO taskInfo, LoadType loadType) {
        this.planId = planId;
        this.taskInfo = taskInfo;
        this.loadId = loadId;
        this.status = Status.WAITING;
        this.loadType = loadType;
        // The name is built before the prefix because initExceptionPrefix passes this object out,
        // and anything read from it there, loadName included, must already be set.
        initLoadName();
        initExceptionPrefix();
    }

    private void initExceptionPrefix() {
        // Computed once in the constructor; later changes to loadName, planId or taskInfo do not
        // rebuild it unless setExceptionPrefix is called.
        exceptionPrefix = UpdateExceptionPrefixUtils.buildUpdateExceptionPrefix(this);
    }

    /**
     * Chooses the display name by task type; a type other than TABLE or RELATION leaves loadName
     * null, and a RELATION with no related tables gives an empty string.
     */
    private void initLoadName() {
        // TABLE yields "transferName(packageName)"; for example, a transfer "sales" in package
        // "pkgA" gives "sales(pkgA)".
        if (taskInfo.taskInfo().type() == TaskType.TABLE) {
            this.loadName = String.format("%s(%s)", taskInfo.transferName(), taskInfo.packageName());
        } else if (taskInfo.taskInfo().type() == TaskType.RELATION) {
            this.loadName = String.join("\r\n", UpdateCoreService
                    .bundle()
                    .bo()
                    .relation()
                    .downRelationTablesByPrimaryTableId(taskInfo.tableId()));
        }
    }

    @Override
    public String getExceptionPrefix() {
        return exceptionPrefix;
    }

    public void setExceptionPrefix(String exceptionPrefix) {
        this.exceptionPrefix = exceptionPrefix;
    }

    @Override
    public String getLoadName() {
        return loadName;
    }

    public void setLoadName(String loadName) {
        this.loadName = loadName;
    }

    @Override
    public LoadType getLoadType() {
        return loadType;
    }

    public void setLoadType(LoadType loadType) {
        this.loadType = loadType;
    }

    @Override
    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    @Override
    public int getLoadId() {
        return loadId;
    }

    public void setLoadId(int loadId) {
        this.loadId = loadId;
    }

    @Override
    public TaskInfoBO getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfoBO taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public long getEffectTime() {
        return effectTime;
    }

    @Override
    public List<String> getException() {
        return exception;
    }

    public void setEffectTime(long effectTime) {
        this.effectTime = effectTime;
    }

    /**
     * Appends rather than replaces, keeping earlier messages and any duplicates; a null argument
     * is treated as an empty list, so the call then changes nothing.
     */
    public void addExceptions(List<String> exception) {
        this.exception.addAll(Optional.ofNullable(exception).orElse(new ArrayList<>()));
    }

    @Override
    public List<Integer> getFailedSonId() {
        return failedSonId;
    }

    /**
     * Replaces the list itself, unlike addExceptions; the argument is stored as given, so later
     * changes made by the caller show through here, and passing null makes getFailedSonId return
     * null.
     */
    public void setFailedSonId(List<Integer> failedSonId) {
        this.failedSonId = failedSonId;
    }

    @Override
    public List<String> getFatherFailedTableIds() {
        return fatherFailedTableIds;
    }

    public void setFatherFailedTableIds(List<String> fatherFailedTableIds) {
        this.fatherFailedTableIds = fatherFailedTableIds;
    }

    @Override
    public long getUpdateRowCount() {
        return updateRowCount;
    }

    public void setUpdateRowCount(long updateRowCount) {
        this.updateRowCount = updateRowCount;
    }

    @Override
    public long getTotalRowCount() {
        return totalRowCount;
    }

    public void setTotalRowCount(long totalRowCount) {
        this.totalRowCount = totalRowCount;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public List<MsgInfo> getInfos() {
        return infos;
    }

    /**
     * Same append rule as addExceptions: a null argument adds nothing, and existing entries stay.
     */
    public void addInfos(List<MsgInfo> infos) {
        this.infos.addAll(Optional.ofNullable(infos).orElse(new ArrayList<>()));
    }

    @Override
    public Long getAppendCount() {
        return appendCount;
    }

    public void setAppendCount(Long appendCount) {
        this.appendCount = appendCount;
    }

    @Override
    public Long getDeleteCount() {
        return deleteCount;
    }

    public void setDeleteCount(Long deleteCount) {
        this.deleteCount = deleteCount;
    }

    @Override
    public Long getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(Long columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public Long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(Long openTime) {
        this.openTime = openTime;
    }

    @Override
    public Long getJdbcTime() {
        return jdbcTime;
    }

    public void setJdbcTime(Long jdbcTime) {
        this.jdbcTime = jdbcTime;
    }

    @Override
    public Long getWriteTime() {
        return writeTime;
    }

    public void setWriteTime(Long writeTime) {
        this.writeTime = writeTime;
    }

    @Override
    public String getEtlFlow() {
        return etlFlow;
    }

    public void setEtlFlow(String etlFlow) {
        this.etlFlow = etlFlow;
    }

    /**
     * Compares all twenty-four instance fields, so two sub-tasks with the same planId and loadId
     * still differ once, say, status or endTime diverge.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultUpdateSubTask
                && AssistUtils.equals(this.loadId, ((DefaultUpdateSubTask) o).loadId)
                && this.start == ((DefaultUpdateSubTask) o).start
                && this.endTime == ((DefaultUpdateSubTask) o).endTime
                && this.effectTime == ((DefaultUpdateSubTask) o).effectTime
                && this.updateRowCount == ((DefaultUpdateSubTask) o).updateRowCount
                && this.totalRowCount == ((DefaultUpdateSubTask) o).totalRowCount
                && AssistUtils.equals(this.errorCode, ((DefaultUpdateSubTask) o).errorCode)
                && AssistUtils.equals(this.planId, ((DefaultUpdateSubTask) o).planId)
                && AssistUtils.equals(this.loadName, ((DefaultUpdateSubTask) o).loadName)
                && AssistUtils.equals(this.loadType, ((DefaultUpdateSubTask) o).loadType)
                && AssistUtils.equals(this.taskInfo, ((DefaultUpdateSubTask) o).taskInfo)
                && AssistUtils.equals(this.status, ((DefaultUpdateSubTask) o).status)
                && AssistUtils.equals(this.exceptionPrefix, ((DefaultUpdateSubTask) o).exceptionPrefix)
                && AssistUtils.equals(this.exception, ((DefaultUpdateSubTask) o).exception)
                && AssistUtils.equals(this.failedSonId, ((DefaultUpdateSubTask) o).failedSonId)
                && AssistUtils.equals(this.fatherFailedTableIds, ((DefaultUpdateSubTask) o).fatherFailedTableIds)
                && AssistUtils.equals(this.infos, ((DefaultUpdateSubTask) o).infos)
                && AssistUtils.equals(this.appendCount, ((DefaultUpdateSubTask) o).appendCount)
                && AssistUtils.equals(this.deleteCount, ((DefaultUpdateSubTask) o).deleteCount)
                && AssistUtils.equals(this.columnCount, ((DefaultUpdateSubTask) o).columnCount)
                && AssistUtils.equals(this.openTime, ((DefaultUpdateSubTask) o).openTime)
                && AssistUtils.equals(this.jdbcTime, ((DefaultUpdateSubTask) o).jdbcTime)
                && AssistUtils.equals(this.writeTime, ((DefaultUpdateSubTask) o).writeTime)
                && AssistUtils.equals(this.etlFlow, ((DefaultUpdateSubTask) o).etlFlow);
    }

    /**
     * Hashes the same twenty-four fields as equals; status, counts and lists keep changing during
     * a run, so an instance stored as a hash key is looked up under a stale hash after any update.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(planId, loadId, loadName, loadType, taskInfo, status, start, endTime, effectTime, exceptionPrefix, updateRowCount, totalRowCount, errorCode,
                exception, failedSonId, fatherFailedTableIds, infos, appendCount, deleteCount, columnCount, openTime, jdbcTime, writeTime, etlFlow);
    }
}
