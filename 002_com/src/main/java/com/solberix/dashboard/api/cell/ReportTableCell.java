/*
 * Tracks which tables each report uses. The report side is read or updated by report id or from a
 * ReportBean. The reverse side gives the reports for one table, or a map covering every table.
 */
package com.solberix.dashboard.api.cell;

import com.solberix.dashboard.api.bean.report.ReportBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ReportTableCell {

    List<String> getReportUseTables(String reportId);

    List<String> getReportUseTables(ReportBean report);

    Map<String, List<String>> getWidgetUseTables(ReportBean report);


    void updateReportTables(String reportId, List<String> tables);

    void updateReportTables(ReportBean report) throws Exception;

    void removeReportBean(String reportId) throws Exception;

    List<String> getReportByTable(String tableName) throws Exception;


    Map<String, Set<String>> getTableReportMap() throws Exception;
}
