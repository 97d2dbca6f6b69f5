/*
 * Pairs a SelectedGroupPackResponseBean with a list of SimpleGroupBean summaries as one response
 * object. There is no factory, so callers fill it through the two setters, and either field may
 * stay null. equals and hashCode both cover exactly these two fields, so they agree with each
 * other. clone rebuilds each field through BeanCloneUtils.
 */
package com.solberix.burger.api.response.configuration.table.etl;

import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class SelectInfoResponseBean implements Bean {

    private SelectedGroupPackResponseBean selectValues;
    private List<SimpleGroupBean> groupInfos;

    public SelectedGroupPackResponseBean getSelectValues() {
        return selectValues;
    }

    public void setSelectValues(SelectedGroupPackResponseBean selectValues) {
        this.selectValues = selectValues;
    }

    public List<SimpleGroupBean> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(List<SimpleGroupBean> groupInfos) {
        this.groupInfos = groupInfos;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectInfoResponseBean
                && AssistUtils.equals(selectValues, ((SelectInfoResponseBean) o).selectValues)
                && AssistUtils.equals(groupInfos, ((SelectInfoResponseBean) o).groupInfos);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(selectValues, groupInfos);
    }

    @Override
    public SelectInfoResponseBean clone() {
        SelectInfoResponseBean bean = new SelectInfoResponseBean();
        // The list and the single bean go through different BeanCloneUtils methods, cloneBeans and
        // cloneBean, to match their types.
        bean.setGroupInfos(BeanCloneUtils.cloneBeans(groupInfos));
        bean.setSelectValues(BeanCloneUtils.cloneBean(selectValues));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
