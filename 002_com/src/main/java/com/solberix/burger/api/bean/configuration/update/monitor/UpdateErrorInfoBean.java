/*
 * Records one failed load as its type code, its error message and its end time, filled either by
 * the three-argument constructor or by setters after the empty one. All three fields feed equals,
 * hashCode and clone.
 */
package com.solberix.burger.api.bean.configuration.update.monitor;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * One failed load of a table: the load type, the error message and when it ended.
 */
public class UpdateErrorInfoBean implements Bean {
    private int type;
    private String errorInfo;
    /**
     * Kept as a plain long; this class attaches no unit to it.
     */
    private long endTime;

    public UpdateErrorInfoBean() {
    }

    /**
     * Arguments come as type, message, end time, so new UpdateErrorInfoBean(1, "timeout", 5000L)
     * sets type 1, errorInfo "timeout" and endTime 5000.
     */
    public UpdateErrorInfoBean(int type, String errorInfo, long endTime) {
        this.type = type;
        this.errorInfo = errorInfo;
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UpdateErrorInfoBean
                && AssistUtils.equals(type, ((UpdateErrorInfoBean) o).type)
                && AssistUtils.equals(errorInfo, ((UpdateErrorInfoBean) o).errorInfo)
                && AssistUtils.equals(endTime, ((UpdateErrorInfoBean) o).endTime);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, errorInfo, endTime);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public UpdateErrorInfoBean clone() {
        // Clone goes through the empty constructor and the setters rather than the three-argument
        // one; both fill the same fields.
        UpdateErrorInfoBean bean = new UpdateErrorInfoBean();
        bean.setType(type);
        bean.setErrorInfo(errorInfo);
        bean.setEndTime(endTime);
        return bean;
    }
}
