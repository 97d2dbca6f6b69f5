/*
 * Records a long end time, a name and two boxed row counts. equals compares endTime with == and
 * the other three fields through AssistUtils.equals. hashCode uses the same four fields, and clone
 * assigns each field directly.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class TableLastTimeResultBean implements Bean {

    private long endTime;

    private String name;

    /**
     * A boxed Long rather than a long, so each row count can stay null. On a fresh bean both
     * counts are null while endTime is 0.
     */
    private Long updateRows;

    private Long totalRows;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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


    @Override
    public boolean equals(Object object) {
        return object instanceof TableLastTimeResultBean && endTime == ((TableLastTimeResultBean) object).endTime
                && AssistUtils.equals(name, ((TableLastTimeResultBean) object).name)
                && AssistUtils.equals(updateRows, ((TableLastTimeResultBean) object).updateRows)
                && AssistUtils.equals(totalRows, ((TableLastTimeResultBean) object).totalRows);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode((Object) endTime, name, updateRows, totalRows);
    }


    @Override
    public TableLastTimeResultBean clone() {
        // Direct assignment leaves nothing shared that could change: String and Long are
        // immutable, and the long copies by value.
        TableLastTimeResultBean tmp = new TableLastTimeResultBean();
        tmp.setEndTime(this.endTime);
        tmp.setName(this.name);
        tmp.setUpdateRows(this.updateRows);
        tmp.setTotalRows(this.totalRows);
        return tmp;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
