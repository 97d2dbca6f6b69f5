/*
 * Read-only view of one load unit in an update plan, linked back to the plan by planId;
 * DefaultUpdateSubTask implements it, and the setters and append methods that fill these values
 * exist only there.
 */
package com.solberix.update.core.manager.bean;

import com.solberix.info.MsgInfo;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.common.LoadType;
import com.solberix.update.core.impl.common.Status;

import java.io.Serializable;
import java.util.List;

public interface UpdateSubTask extends Serializable {
    String getLoadName();

    LoadType getLoadType();

    String getPlanId();

    int getLoadId();

    TaskInfoBO getTaskInfo();

    Status getStatus();

    long getStart();

    long getEndTime();

    long getEffectTime();

    List<String> getException();

    List<Integer> getFailedSonId();

    String getExceptionPrefix();

    List<String> getFatherFailedTableIds();

    long getUpdateRowCount();

    long getTotalRowCount();

    int getErrorCode();

    List<MsgInfo> getInfos();

    /**
     * In DefaultUpdateSubTask these boxed statistics stay null until set, unlike the primitive
     * timings and row counts, which read 0.
     */
    Long getAppendCount();

    Long getDeleteCount();

    Long getColumnCount();

    Long getOpenTime();

    Long getJdbcTime();

    Long getWriteTime();

    String getEtlFlow();
}
