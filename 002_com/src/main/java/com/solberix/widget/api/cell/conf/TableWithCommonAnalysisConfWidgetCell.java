/*
 * Runs cross-checks between tables and common analysis configuration: which tables differ in
 * fields from an analysis table, whether a table can feed a dashboard for a user, and which of the
 * given table ids count as abnormal.
 */
package com.solberix.widget.api.cell.conf;

import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;

public interface TableWithCommonAnalysisConfWidgetCell {

    List<FineBusinessTable> getDiffFieldTable(String analysisTableId, FineAuthorityUser user) throws FineEngineException;

    boolean isTableAnalysisAvailableForDashboard(String tableName, FineAuthorityUser user) throws FineEngineException;

    List<String> getAbnormalTables(List<String> tableIds) throws FineEngineException;

}
