/*
 * Persistent entity mapped to table fine_update_task_detail, holding one row of update-task
 * detail: identifiers, state, timings and counts. List-valued data is stored as JSON text. The
 * list setters serialize with BeanHelper's mapper, and the list getters parse it back. A column
 * that was never set reads as an empty list. Exception text is shortened by trunc before it is
 * stored, and extra1 carries a JSON object. The string constants name columns or JSON keys for
 * callers that build query conditions.
 */
package com.solberix.update.monitor.log.detail;

import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.info.MsgInfo;
import com.solberix.utils.JsonUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

@Entity
@Table(name = "fine_update_task_detail")
public class UpdateDetailTable {

    /**
     * Character budget for the exception list. trunc leaves the list untouched while the summed
     * length of its elements stays below this value.
     */
    public static final long MAX_LENGTH = 50000L;
    /**
     * Names for use in query conditions. TABLE_NAME and EXCEPTION_PREFIX have no column of their
     * own here; UpdateDetailUtils stores them as keys inside the extra1 JSON.
     */
    public static final String PLAN_ID = "planId";
    public static final String TABLE_NAME = "tableName";
    public static final String TABLE_ID = "tableId";
    public static final String LOAD_TYPE = "loadType";
    public static final String STATE = "state";
    public static final String END_TIME = "endTime";
    public static final String START_TIME = "startTime";
    public static final String EFFECT_TIME = "effectTime";
    public static final String EXCEPTION_PREFIX = "exceptionPrefix";
    public static final String FATHER_FAILED_IDS = "fatherFailedIds";
    public static final String UPDATE_COUNT = "updateCount";
    public static final String TOTAL_COUNT = "totalCount";
    public static final String ERROR_CODE = "errorCode";

    @Column(name = "planId") private String planId;
    @Column(name = "tableId") private String tableId;
    @Column(name = "loadId") private Integer loadId;
    @Column(name = "loadName", precision = 10000) private String loadName;
    //任务的调度类型(计划任务、立即执行)
    @Column(name = "loadType") private String loadType;
    //全量or增量任务
    @Column(name = "updateType") private String updateType;
    //任务的执行状态
    @Column(name = "state") private String state;
    //真正更新任务开始的时间
    @Column(name = "startTime") private Long startTime;
    //真正更新任务结束的时间
    @Column(name = "endTime") private Long endTime;
    //更新任务生效的时间
    @Column(name = "effectTime") private Long effectTime;
    //更新的数量
    @Column(name = "updateCount") private Long updateCount;
    //表中的条数
    @Column(name = "totalCount") private Long totalCount;
    //执行错误码
    @Column(name = "errorCode") private int errorCode;
    //执行错误时的异常信息
    @Column(name = "exception", precision = 51000) private String exception;
    @Column(name = "infos", precision = 5000) private String infos;

    /**
     * JSON array text of integer ids, written by setFailedSonList and parsed by getFailedSonList.
     */
    @Column(name = "failedSonId", precision = 10000) private String failedSonId;
    /**
     * JSON array text of string ids, kept behind the list-typed getFatherFailedIds and
     * setFatherFailedIds.
     */
    @Column(name = "fatherFailedIds", precision = 5000) private String fatherFailedIds;
    /**
     * JSON object text, written from setExtra1's argument and parsed by getExtra1.
     */
    @Column(name = "extra1", precision = 5000) private String extra1;
    @Column(name = "extra2") private String extra2;
    @Column(name = "extra3") private String extra3;
    /**
     * Defaults to the construction moment in epoch milliseconds, so a row has a time even if
     * setTime is never called.
     */
    @Column(name = "time") private Long time = System.currentTimeMillis();
    @Column(name = "appendCount") private Long appendCount;
    @Column(name = "deleteCount") private Long deleteCount;
    @Column(name = "columns") private Long columns;
    @Column(name = "openTime") private Long openTime;
    @Column(name = "jdbcTime") private Long jdbcTime;
    @Column(name = "writeTime") private Long writeTime;
    @Column(name = "etlFlow", precision = 5000)
    private String etlFlow;

    /**
     * A null column gives a new empty list. Otherwise the JSON is read as a raw List, and the
     * elements are not converted one by one.
     */
    public List<Integer> getFailedSonList() throws IOException {
        if (failedSonId == null) {
            return new ArrayList<>();
        }
        return BeanHelper.excludeNullMapper().readValue(failedSonId, List.class);
    }

    /**
     * A null argument is stored as an empty JSON array rather than null, so after any call to this
     * setter the getter no longer takes its null branch.
     */
    public void setFailedSonList(List<Integer> failedSonList) throws JsonProcessingException {
        this.failedSonId = BeanHelper.excludeNullMapper().writeValueAsString(failedSonList == null ? new ArrayList<>() : failedSonList);
    }

    public List<String> getFatherFailedIds() throws IOException {
        if (fatherFailedIds == null) {
            return new ArrayList<>();
        }
        return BeanHelper.excludeNullMapper().readValue(fatherFailedIds, List.class);
    }

    /**
     * Same null rule as setFailedSonList: null becomes an empty JSON array.
     */
    public void setFatherFailedIds(List<String> fatherFailedIds) throws JsonProcessingException {
        this.fatherFailedIds = BeanHelper.excludeNullMapper().writeValueAsString(fatherFailedIds == null ? new ArrayList<>() : fatherFailedIds);
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public Integer getLoadId() {
        return loadId;
    }

    public void setLoadId(Integer loadId) {
        this.loadId = loadId;
    }

    public String getLoadName() {
        return loadName;
    }

    public void setLoadName(String loadName) {
        this.loadName = loadName;
    }

    public String getLoadType() {
        return loadType;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(Long effectTime) {
        this.effectTime = effectTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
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

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * As in getInfos, a row whose column was never set reads as an empty list.
     */
    public List<String> getException() throws IOException {
        if (exception == null) {
            return new ArrayList<>();
        }
        return BeanHelper.excludeNullMapper().readValue(exception, List.class);
    }

    /**
     * A non-null list passes through trunc before serialization, so a very long exception list is
     * stored shortened. Null becomes an empty JSON array.
     */
    public void setException(List<String> exception) throws IOException {
        this.exception = BeanHelper.excludeNullMapper().writeValueAsString(exception == null ? new ArrayList<>() : trunc(exception));
    }

    /**
     * The column is a JSON array of strings, and each string is itself a serialized MsgInfo. An
     * element that fails to parse is logged and dropped by the null filter, so the result can be
     * shorter than what was stored.
     */
    public List<MsgInfo> getInfos() throws IOException {
        if (infos == null) {
            return new ArrayList<>();
        }
        List<String> infoStrList = BeanHelper.excludeNullMapper().readValue(infos, List.class);
        return infoStrList.stream().map(str -> {
            try {
                return BeanHelper.excludeNullMapper().readValue(str, MsgInfo.class);
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error(e, "json to MsgInfo error");
                return null;
            }
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Uses a two-level encoding that mirrors getInfos: each MsgInfo becomes a JSON string, and the
     * list of strings is serialized again. An item that fails to serialize is logged and left out,
     * and a null list stores an empty array.
     */
    public void setInfos(List<MsgInfo> infos) throws IOException {
        List<String> msgInfoStrs = Optional.ofNullable(infos).orElse(new ArrayList<>()).stream().map(info -> {
            try {
                return BeanHelper.excludeNullMapper().writeValueAsString(info);
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error(e, "MsgInfo to JSON error");
                return null;
            }
        }).filter(Objects::nonNull).collect(Collectors.toList());
        this.infos = BeanHelper.excludeNullMapper().writeValueAsString(msgInfoStrs);
    }

    /**
     * Returns JSONObject.EMPTY whenever JsonUtils.toJsonObject yields null for the stored text, so
     * callers get an object to read keys from.
     */
    public JSONObject getExtra1() {
        return Optional.ofNullable(JsonUtils.toJsonObject(extra1)).orElse(JSONObject.EMPTY);
    }

    /**
     * The argument must be non-null, since toString is called on it directly.
     */
    public void setExtra1(JSONObject extra1) {
        this.extra1 = extra1.toString();
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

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

    public Long getColumns() {
        return columns;
    }

    public void setColumns(Long columns) {
        this.columns = columns;
    }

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

    /**
     * If the combined length is below MAX_LENGTH, the same list is returned. Otherwise every
     * element is cut to MAX_LENGTH divided by the element count. Example: lengths 30000, 20000 and
     * 100 sum to 50100, so each is capped at 16666, giving 16666, 16666 and 100. An empty list
     * sums to 0 and returns before the division, so size is never zero there.
     */
    private List<String> trunc(List<String> exception) {
        if (exception.stream().mapToInt(String::length).sum() < MAX_LENGTH) {
            return exception;
        }
        // Long division floors the cap, and the quotient is at most 50000, so toIntExact stays
        // within int range.
        int elementMaxLength = Math.toIntExact(MAX_LENGTH / exception.size());
        return exception.stream().map(str -> {
            return str.substring(0, Math.min(str.length(), elementMaxLength));
        }).collect(Collectors.toList());
    }
}
