/*
 * Thin wrapper that forwards index lookups and bulk removal to the ReportTablesConfigurationStore
 * singleton, which it fetches once when constructed.
 */
package com.solberix.activate.upgrade;

import com.fr.decision.solberix.data.report.ReportTablesIndex;

import java.util.Map;

@Deprecated
public class ReportTablesIndexDao {
    private ReportTablesConfigurationStore config;

    public ReportTablesIndexDao() {
        config = ReportTablesConfigurationStore.getInstance();
    }

    public boolean containIndex(String reportId) {
        return config.containIndex(reportId);
    }

    public Map<String, ReportTablesIndex> getAllReportTablesIndex() {
        return config.getAllReportTablesIndex();
    }

    public void removeAll() {
        // The store's boolean success result is discarded here.
        config.removeAll();
    }
}
