/*
 * Describes one successful table load by its effect time, updated row count and total row count.
 * The service collects these in a HashSet, so equals and hashCode decide which live and logged
 * entries merge into one.
 */
package com.solberix.update.monitor.bean;

import com.fr.stable.AssistUtils;

public class TableUpdateLog {
    private long endTime;
    /**
     * Boxed Long rather than long, so either count may be null.
     */
    private Long updateRows;
    private Long totalRows;

    public TableUpdateLog() {
    }

    public TableUpdateLog(long endTime, Long updateRows, Long totalRows) {
        this.endTime = endTime;
        this.updateRows = updateRows;
        this.totalRows = totalRows;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Long getUpdateRows() {
        return updateRows;
    }

    public void setUpdateRows(Long updateRows) {
        this.updateRows = updateRows;
    }

    public Long getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(Long totalRows) {
        this.totalRows = totalRows;
    }

    /**
     * All three fields must match; queryTableUpdateLog relies on this to keep one copy when a live
     * entry and a logged entry describe the same load.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TableUpdateLog &&
                endTime == ((TableUpdateLog) o).endTime &&
                AssistUtils.equals(updateRows, ((TableUpdateLog) o).updateRows) &&
                AssistUtils.equals(totalRows, ((TableUpdateLog) o).totalRows);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(endTime, updateRows, totalRows);
    }
}
