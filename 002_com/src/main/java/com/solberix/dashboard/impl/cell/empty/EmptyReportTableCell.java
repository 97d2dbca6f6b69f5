/*
 * Stands in for the records of which tables each report uses. The update and remove methods do
 * nothing. Every query returns an immutable empty list or map from Collections, so adding to a
 * result throws UnsupportedOperationException.
 */
package com.solberix.dashboard.impl.cell.empty;

import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.cell.ReportTableCell;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmptyReportTableCell implements ReportTableCell {

    @Override
    public List<String> getReportUseTables(String reportId) {
        return Collections.emptyList();
    }

    @Override
    public List<String> getReportUseTables(ReportBean reportBean) {
        return Collections.emptyList();
    }

    @Override
    public Map<String, List<String>> getWidgetUseTables(ReportBean reportBean) {
        return Collections.emptyMap();
    }

    /**
     * Ignores the tables given, so getReportUseTables still returns an empty list for this report
     * afterwards.
     */
    @Override
    public void updateReportTables(String reportId, List<String> tables) {

    }

    @Override
    public void updateReportTables(ReportBean reportBean) throws Exception {

    }

    @Override
    public void removeReportBean(String reportId) throws Exception {

    }

    @Override
    public List<String> getReportByTable(String tableId) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public Map<String, Set<String>> getTableReportMap() throws Exception {
        return Collections.emptyMap();
    }
}
