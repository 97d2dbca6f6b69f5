/*
 * Holds the outcome of one table update: a status result, a monitor task, an error text with its
 * time, message infos and father errors. equals, hashCode and clone each walk the same six fields,
 * so a field added later has to go into all three for comparisons and copies to stay consistent.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskBean;
import com.solberix.burger.api.bean.info.MsgInfoBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class TableUpdateSummaryBean implements Bean {
    private TableUpdateStatusResultBean resultBean;
    private UpdateMonitorTaskBean monitorTaskBean;
    private String error;
    /**
     * Starts empty so getInfos returns a list rather than null on a new bean; setInfos can still
     * store null.
     */
    private List<MsgInfoBean> infos = new ArrayList<MsgInfoBean>();
    private long errorTime;
    /**
     * Also starts empty, and getFatherErrors returns this live list, so entries a caller adds land
     * in this bean.
     */
    private List<FatherErrorBean> fatherErrors = new ArrayList<FatherErrorBean>();


    public TableUpdateStatusResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(TableUpdateStatusResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public UpdateMonitorTaskBean getMonitorTaskBean() {
        return monitorTaskBean;
    }

    public void setMonitorTaskBean(UpdateMonitorTaskBean monitorTaskBean) {
        this.monitorTaskBean = monitorTaskBean;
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

    public List<FatherErrorBean> getFatherErrors() {
        return fatherErrors;
    }

    public void setFatherErrors(List<FatherErrorBean> fatherErrors) {
        this.fatherErrors = fatherErrors;
    }

    public List<MsgInfoBean> getInfos() {
        return infos;
    }

    public void setInfos(List<MsgInfoBean> infos) {
        this.infos = infos;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof comes first, so null or another class yields false before any cast; e.g. two
        // beans alike but for errorTime 1000 and 2000 are unequal.
        return obj instanceof TableUpdateSummaryBean && this.errorTime == ((TableUpdateSummaryBean) obj).errorTime &&
                AssistUtils.equals(this.resultBean, ((TableUpdateSummaryBean) obj).resultBean) &&
                AssistUtils.equals(this.monitorTaskBean, ((TableUpdateSummaryBean) obj).monitorTaskBean) &&
                AssistUtils.equals(this.error, ((TableUpdateSummaryBean) obj).error) &&
                AssistUtils.equals(this.infos, ((TableUpdateSummaryBean) obj).infos) &&
                AssistUtils.equals(this.fatherErrors, ((TableUpdateSummaryBean) obj).fatherErrors);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal beans hash alike.
        return AssistUtils.hashCode(this.resultBean, this.monitorTaskBean, this.error, this.infos, errorTime, this.fatherErrors);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableUpdateSummaryBean clone() {
        TableUpdateSummaryBean tableUpdateSummaryBean = new TableUpdateSummaryBean();
        // Nested beans go through BeanCloneUtils.cloneBean and both lists through
        // BeanCloneUtils.clone, while error and errorTime are assigned directly.
        tableUpdateSummaryBean.setResultBean(BeanCloneUtils.cloneBean(this.resultBean));
        tableUpdateSummaryBean.setMonitorTaskBean(BeanCloneUtils.cloneBean(this.monitorTaskBean));
        tableUpdateSummaryBean.setError(this.error);
        tableUpdateSummaryBean.setErrorTime(this.errorTime);
        tableUpdateSummaryBean.setFatherErrors(BeanCloneUtils.clone(this.fatherErrors));
        tableUpdateSummaryBean.setInfos(BeanCloneUtils.clone(this.infos));
        return tableUpdateSummaryBean;
    }
}
