/*
 * Holds a list of UpdateMonitorTaskBean results together with a total count, filled through the
 * two-argument constructor or the setters. equals compares totalSize with == and the list through
 * AssistUtils. clone passes the list through BeanCloneUtils.clone and copies the count.
 */
package com.solberix.burger.api.bean.configuration.update.monitor;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class UpdateMonitorTaskDataBean implements Bean {
    private static final long serialVersionUID = 474537461861080340L;
    private List<UpdateMonitorTaskBean> monitorTaskBeanList;
    /**
     * Nothing ties totalSize to the list's size: a list of 10 entries with totalSize 57 is
     * accepted as it stands.
     */
    private long totalSize;

    /**
     * Leaves the list null and totalSize 0, so readers must handle a null list.
     */
    public UpdateMonitorTaskDataBean() {
    }

    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to that list
     * show through this bean.
     */
    public UpdateMonitorTaskDataBean(List<UpdateMonitorTaskBean> monitorTaskBeanList, long totalSize) {
        this.monitorTaskBeanList = monitorTaskBeanList;
        this.totalSize = totalSize;
    }

    public List<UpdateMonitorTaskBean> getMonitorTaskBeanList() {
        return monitorTaskBeanList;
    }

    public void setMonitorTaskBeanList(List<UpdateMonitorTaskBean> monitorTaskBeanList) {
        this.monitorTaskBeanList = monitorTaskBeanList;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UpdateMonitorTaskDataBean &&
                totalSize == ((UpdateMonitorTaskDataBean) o).totalSize &&
                AssistUtils.equals(monitorTaskBeanList, ((UpdateMonitorTaskDataBean) o).monitorTaskBeanList);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(monitorTaskBeanList, totalSize);
    }

    @Override
    public UpdateMonitorTaskDataBean clone() {
        UpdateMonitorTaskDataBean bean = new UpdateMonitorTaskDataBean();
        bean.setMonitorTaskBeanList(BeanCloneUtils.clone(monitorTaskBeanList));
        bean.setTotalSize(totalSize);
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
