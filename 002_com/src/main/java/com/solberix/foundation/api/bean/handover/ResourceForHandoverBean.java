/*
 * Groups two collections: a list of ReportIndexBean entries and an ordered map from string keys to
 * lists of SimpleResourceBean. Both collections start empty, the getters return the live objects,
 * and equality and hashing compare both.
 */
package com.solberix.foundation.api.bean.handover;

import com.solberix.dashboard.api.response.report.dashboard.ReportIndexBean;
import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ResourceForHandoverBean implements Bean {

    private static final long serialVersionUID = 4590732313408493469L;
    private List<ReportIndexBean> reportIndices = new ArrayList<>();
    /**
     * Because this is a LinkedHashMap, iterating it returns the keys in the order they were first
     * put.
     */
    private LinkedHashMap<String, List<SimpleResourceBean>> tableResourceMap = new LinkedHashMap<>();

    public List<ReportIndexBean> getReportIndices() {
        return reportIndices;
    }

    public void setReportIndices(List<ReportIndexBean> reportIndices) {
        this.reportIndices = reportIndices;
    }

    public LinkedHashMap<String, List<SimpleResourceBean>> getTableResourceMap() {
        return tableResourceMap;
    }

    public void setTableResourceMap(LinkedHashMap<String, List<SimpleResourceBean>> tableResourceMap) {
        this.tableResourceMap = tableResourceMap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceForHandoverBean
                && AssistUtils.equals(reportIndices, ((ResourceForHandoverBean) o).reportIndices)
                && AssistUtils.equals(tableResourceMap, ((ResourceForHandoverBean) o).tableResourceMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(reportIndices, tableResourceMap);
    }

    @Override
    public ResourceForHandoverBean clone() {
        ResourceForHandoverBean clone = new ResourceForHandoverBean();
        clone.setReportIndices(new ArrayList<>(this.reportIndices));
        // Both copies are shallow. The new map holds the same List objects as the original, so
        // adding to one key's list shows in both beans, and the ReportIndexBean elements are
        // shared in the same way.
        clone.setTableResourceMap(new LinkedHashMap<>(this.tableResourceMap));
        return clone;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
