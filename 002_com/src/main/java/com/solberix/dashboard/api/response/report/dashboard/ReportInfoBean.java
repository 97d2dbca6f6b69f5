/*
 * Wraps a list of index entries so it can be compared, hashed and copied as one value; equality
 * and hashing delegate to the list, and clone builds a new list of per-entry copies.
 */
package com.solberix.dashboard.api.response.report.dashboard;

import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ReportInfoBean {

    private List<ReportIndexBean> index;

    public List<ReportIndexBean> getIndex() {
        return index;
    }

    public void setIndex(List<ReportIndexBean> index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReportInfoBean
                && AssistUtils.equals(
                this.index,
                ((ReportInfoBean) o).index
        );
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                index
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * A null index gives a copy whose index is also null; a null element inside the list makes the
     * ReportIndexBean::clone reference throw NullPointerException.
     */
    @Override
    public ReportInfoBean clone() {
        ReportInfoBean clone = new ReportInfoBean();
        if (Objects.isNull(index)) {
            return clone;
        }
        clone.setIndex(index.stream().map(ReportIndexBean::clone).collect(Collectors.toList()));
        return clone;
    }
}
