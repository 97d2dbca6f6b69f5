/*
 * Carries the record of one load step within an update plan. It holds the step's identity (plan,
 * load id, table, load name), how it ran and with what outcome, its timings, row and column
 * counts, and failure details such as error code, stack lines and failed dependency ids. It is a
 * plain mutable bean with no logic beyond accessors, equals and hashCode, and
 * UpdateDetailLogService stores and returns it. Primitive fields default to zero, boxed Long
 * counts and timings default to null, meaning not recorded, and the four list fields start as
 * empty ArrayLists.
 */
package com.solberix.update.monitor.bean;

import com.solberix.info.MsgInfo;
import com.solberix.update.core.impl.common.LoadType;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.common.UpdateType;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadProcessDetail {

    /**
     * 所属的plan的id
     */
    private String planId;
    /**
     * 所属的task的id（task是平级的）
     */
    private int loadId;
    /**
     * 所属的table的name,如果没有,则就是loadName
     */
    private String tableName;
    /**
     * 所属的table的id,如果没有,则就是loadName
     */
    private String tableId;
    /**
     * 表名,或者是task里的名字 但肯定是全局唯一的
     */
    private String loadName;
    /**
     * 加载类型，包括并行，串行，外部数据表等,见{@link LoadType}
     */
    private LoadType loadType;
    /**
     * 更新的类型,见{@link UpdateType}
     */
    private UpdateType updateType;
    /**
     * 更新的状态,见{@link Status}
     */
    private Status updateStatus;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 持续时间
     */
    private long effectTime;
    /**
     * 更新的行数
     */
    private Long updateCount;
    /**
     * 表所有的行数
     */
    private Long totalCount;
    /**
     * 错误码
     */
    private int errorCode;
    /**
     * 异常的前缀,包括族谱
     */
    private String exceptionPrefix;
    /**
     * 堆栈信息
     */
    private List<String> exception = new ArrayList<>();
    /**
     * 依赖的子job中更新失败的id
     */
    private List<Integer> failedSonId = new ArrayList<>();
    /**
     * 依赖的不区分串并行的更新失败的id
     */
    private List<String> fatherFailedId = new ArrayList<>();
    /**
     * 获取信息
     */
    private List<MsgInfo> infos = new ArrayList<>();
    /**
     * 增量更新的数据
     */
    private Long appendCount;
    /**
     * 增量删除数据
     */
    private Long deleteCount;
    /**
     * 表所有的列数
     */
    private Long columnCount;
    /**
     * 打开数据表操作的耗时
     */
    private Long openTime;
    /**
     * 获取数据用时
     */
    private Long jdbcTime;
    /**
     * 写入数据用时
     */
    private Long writeTime;
    /**
     * etl运行流程
     */
    private String etlFlow;

    /**
     * Leaves every field at its initializer: lists empty, Long fields null, and primitive times
     * and ids zero, so a fresh detail has no plan or table until the setters are called.
     */
    public LoadProcessDetail() {

    }


    /**
     * Returns null when no incremental append was recorded. Assigning the result to a long unboxes
     * it and throws NullPointerException on null, so check it first; the same holds for every Long
     * getter here.
     */
    public Long getAppendCount() {
        return appendCount;
    }

    public void setAppendCount(Long appendCount) {
        this.appendCount = appendCount;
    }

    public Long getDeleteCount() {
        return deleteCount;
    }

    public void setDeleteCount(Long deleteCount) {
        this.deleteCount = deleteCount;
    }

    public Long getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(Long columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Opening, fetching and writing times are kept separately, and nothing here sums them into
     * effectTime; each one must be set on its own.
     */
    public Long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(Long openTime) {
        this.openTime = openTime;
    }

    public Long getJdbcTime() {
        return jdbcTime;
    }

    public void setJdbcTime(Long jdbcTime) {
        this.jdbcTime = jdbcTime;
    }

    public Long getWriteTime() {
        return writeTime;
    }

    public void setWriteTime(Long writeTime) {
        this.writeTime = writeTime;
    }

    public String getEtlFlow() {
        return etlFlow;
    }

    public void setEtlFlow(String etlFlow) {
        this.etlFlow = etlFlow;
    }

    public String getExceptionPrefix() {
        return exceptionPrefix;
    }

    public void setExceptionPrefix(String exceptionPrefix) {
        this.exceptionPrefix = exceptionPrefix;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * This is an int, so an unset load id reads as 0 and cannot be told apart from a real id of 0.
     */
    public int getLoadId() {
        return loadId;
    }

    public void setLoadId(int loadId) {
        this.loadId = loadId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getLoadName() {
        return loadName;
    }

    public void setLoadName(String loadName) {
        this.loadName = loadName;
    }

    public LoadType getLoadType() {
        return loadType;
    }

    public void setLoadType(LoadType loadType) {
        this.loadType = loadType;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }

    public Status getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Status updateStatus) {
        this.updateStatus = updateStatus;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Stored as given, not computed: setting startTime 1000 and endTime 1500 leaves effectTime at
     * 0 until setEffectTime(500) is called.
     */
    public long getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(long effectTime) {
        this.effectTime = effectTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the stored list itself, not a copy, so adding stack lines through it changes this
     * detail and the results of its equals and hashCode.
     */
    public List<String> getException() {
        return exception;
    }

    /**
     * Keeps the caller's list by reference and accepts null, which replaces the default empty
     * list; later changes to the caller's list show up here.
     */
    public void setException(List<String> exception) {
        this.exception = exception;
    }

    /**
     * Returns the live list of Integer ids, unlike fatherFailedId, which holds String ids; as with
     * the other list getters, edits go straight into this object.
     */
    public List<Integer> getFailedSonId() {
        return failedSonId;
    }

    public void setFailedSonId(List<Integer> failedSonId) {
        this.failedSonId = failedSonId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<String> getFatherFailedId() {
        return fatherFailedId;
    }

    /**
     * Stores the reference as given, with no copy and no null check.
     */
    public void setFatherFailedId(List<String> fatherFailedId) {
        this.fatherFailedId = fatherFailedId;
    }


    public Long getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(Long updateCount) {
        this.updateCount = updateCount;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * This is a primitive int, so it reads 0 until setErrorCode is called.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns the live list of MsgInfo entries, so callers can append to it directly instead of
     * replacing it through setInfos.
     */
    public List<MsgInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<MsgInfo> infos) {
        this.infos = infos;
    }

    /**
     * Compares all 26 fields, including the four lists and every timing, so two details of the
     * same load that differ only in, say, writeTime are unequal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof LoadProcessDetail
                && AssistUtils.equals(loadId, ((LoadProcessDetail) o).loadId)
                && startTime == ((LoadProcessDetail) o).startTime
                && endTime == ((LoadProcessDetail) o).endTime
                && effectTime == ((LoadProcessDetail) o).effectTime
                && AssistUtils.equals(errorCode, ((LoadProcessDetail) o).errorCode)
                && AssistUtils.equals(planId, ((LoadProcessDetail) o).planId)
                && AssistUtils.equals(tableName, ((LoadProcessDetail) o).tableName)
                && AssistUtils.equals(tableId, ((LoadProcessDetail) o).tableId)
                && AssistUtils.equals(loadName, ((LoadProcessDetail) o).loadName)
                && AssistUtils.equals(loadType, ((LoadProcessDetail) o).loadType)
                && AssistUtils.equals(updateType, ((LoadProcessDetail) o).updateType)
                && AssistUtils.equals(updateStatus, ((LoadProcessDetail) o).updateStatus)
                && AssistUtils.equals(updateCount, ((LoadProcessDetail) o).updateCount)
                && AssistUtils.equals(totalCount, ((LoadProcessDetail) o).totalCount)
                && AssistUtils.equals(exceptionPrefix, ((LoadProcessDetail) o).exceptionPrefix)
                && AssistUtils.equals(exception, ((LoadProcessDetail) o).exception)
                && AssistUtils.equals(failedSonId, ((LoadProcessDetail) o).failedSonId)
                && AssistUtils.equals(fatherFailedId, ((LoadProcessDetail) o).fatherFailedId)
                && AssistUtils.equals(infos, ((LoadProcessDetail) o).infos)
                && AssistUtils.equals(appendCount, ((LoadProcessDetail) o).appendCount)
                && AssistUtils.equals(deleteCount, ((LoadProcessDetail) o).deleteCount)
                && AssistUtils.equals(columnCount, ((LoadProcessDetail) o).columnCount)
                && AssistUtils.equals(openTime, ((LoadProcessDetail) o).openTime)
                && AssistUtils.equals(jdbcTime, ((LoadProcessDetail) o).jdbcTime)
                && AssistUtils.equals(writeTime, ((LoadProcessDetail) o).writeTime)
                && AssistUtils.equals(etlFlow, ((LoadProcessDetail) o).etlFlow);
    }

    /**
     * Hashes the same 26 fields that equals compares, so equal details get equal hashes; a new
     * field must be added to both methods to keep them in step.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(planId, loadId, tableName, tableId, loadName, loadType, updateType, updateStatus, startTime, endTime,
                effectTime, updateCount, totalCount, errorCode, exceptionPrefix, exception, failedSonId, fatherFailedId, infos,
                appendCount, deleteCount, columnCount, openTime, jdbcTime, writeTime, etlFlow);
    }


}
