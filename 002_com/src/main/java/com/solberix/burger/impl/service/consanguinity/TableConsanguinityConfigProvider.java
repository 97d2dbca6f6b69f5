/*
 * Declares every lookup the table lineage builder makes: the reports that use a table, report
 * index entries and whether a user may open them, usernames for creator ids, package visibility,
 * business tables with their transfer names and package ids, the grammar check, and the father and
 * son table name maps.
 */
package com.solberix.burger.impl.service.consanguinity;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableNameDependenceInfo;
import com.solberix.common.exception.FineEngineException;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface TableConsanguinityConfigProvider {

    Set<String> getTableUsageReportIds(String tableName) throws FineEngineException;

    Map<String, ReportIndex> getReportIndexById(Set<String> reportIds) throws FineEngineException;

    /**
     * This single-id overload declares no checked exception, and the report path helper calls it
     * once for each ancestor folder.
     */
    Optional<ReportIndex> getReportIndexById(String reportId);

    boolean isReportIndexAvailable(ReportIndex index, String userId);

    String getUsernameByUserId(String userId);

    boolean isPackageVisible(UserAuthority authorityUser, String packageId);

    FineBusinessTable getTable(String tableName) throws FineEngineException;

    String getTableTransfer(String tableName);

    String getPackageIdByTableName(String tableName) throws FineEngineException;

    boolean isTableGrammarChecked(FineBusinessTable businessTable);

    /**
     * Returns the father and son name maps that TableTreeInfoBuilder walks recursively in both
     * directions.
     */
    TableNameDependenceInfo getTableDepandanceInfo();
}
