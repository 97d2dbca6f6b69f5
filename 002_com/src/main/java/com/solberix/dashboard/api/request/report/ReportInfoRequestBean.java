/*
 * Request body that carries a list of ReportIndexRequestBean entries under "index", ignoring
 * unknown properties. Equality and hash compare the list, and the copy clones each entry.
 */
package com.solberix.dashboard.api.request.report;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.stream.Collectors;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportInfoRequestBean {

    private List<ReportIndexRequestBean> index;

    public List<ReportIndexRequestBean> getIndex() {
        return index;
    }

    public void setIndex(List<ReportIndexRequestBean> index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReportInfoRequestBean && AssistUtils.equals(
                this.index, ((ReportInfoRequestBean) obj).index
        );
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.index);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ReportInfoRequestBean clone() {
        ReportInfoRequestBean result = new ReportInfoRequestBean();
        // A null list stays null and null entries stay null; every other entry is cloned, so [a,
        // null] becomes [copy of a, null] and the copy shares no entries with this bean.
        result.setIndex((null == index ? null : index.stream().map(reportIndexRequestBean
                -> (null == reportIndexRequestBean ? null : reportIndexRequestBean.clone()))
                .collect(Collectors.toList())));
        return result;
    }
}
