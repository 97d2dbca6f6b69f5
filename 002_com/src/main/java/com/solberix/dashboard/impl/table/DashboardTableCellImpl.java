/*
 * Looks up business tables for a dashboard by table name, resolving the table cell from the
 * provider registered for that name. Both lookups first confirm without any permission check that
 * the table exists, and throw FineTableAbsentException when it does not. The user-scoped lookup
 * then applies the user's permissions. A table found in a my-analysis package is swapped for its
 * unrestricted form, unless it is an analysis table that inherits permissions and relations.
 */
package com.solberix.dashboard.impl.table;

import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.dashboard.api.cell.DashboardTableCell;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.Optional;

public class DashboardTableCellImpl implements DashboardTableCell {
    @Override
    public Optional<FineBusinessTable> getAnalysisBusinessTable(String tableName) throws FineEngineException {
        // Existence is checked without permissions, so only an unknown name reaches the throw
        // below.
        if (isTableExistWithoutAuth(tableName)) {
            return getDashBoardConfManager(tableName).getSingleTableWithoutAuth(tableName);
        }
        throw new FineTableAbsentException("table : " + tableName + " is absent!");
    }

    private boolean isTableExistWithoutAuth(String tableName) throws FineEngineException {
        return getDashBoardConfManager(tableName).isTableExistWithoutAuth(tableName);
    }

    /**
     * The provider is resolved again on every use and nothing is cached, so a single public call
     * can resolve it two or three times.
     */
    private TableWidgetCell getDashBoardConfManager(String tableName) {
        return WidgetCellCreator.getCellProviderByTable(tableName).analysisTableCell();
    }

    @Override
    public Optional<FineBusinessTable> getBusinessTableWithUser(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {
        if (isTableExistWithoutAuth(tableName)) {
            Optional<FineBusinessTable> singleTable = getDashBoardConfManager(tableName).getSingleTable(tableName, authorityUser);
            if (singleTable.isPresent()) {
                // For a common table the user-scoped result is discarded in favour of the
                // unrestricted copy.
                if (isCommonBusinessTable(tableName, singleTable)) {
                    return getDashBoardConfManager(tableName).getSingleTableWithoutAuth(tableName);
                }
                return singleTable;
            }
        }
        // Reached both when the table is unknown and when the user-scoped lookup comes back empty,
        // so the exception type alone does not tell the two cases apart.
        throw new FineTableAbsentException("table : " + tableName + " is absent!");
    }

    /**
     * 获取的业务表是否位于我的分析业务包中，且不是继承权限的分析表
     */
    private boolean isCommonBusinessTable(String tableName, Optional<FineBusinessTable> singleTable) throws FineEngineException {
        // Package membership is found without permissions; a table in no package yields false.
        Optional<FineBusinessPackage> packageByTableNameWithoutAuth = WidgetCellCreator.getCellProviderByTable(tableName).packageCell()
                .getPackageByTableNameWithoutAuth(tableName);
        if (packageByTableNameWithoutAuth.isPresent()) {
            FineBusinessPackage fineBusinessPackage = packageByTableNameWithoutAuth.get();
            if (fineBusinessPackage.isMyAnalysis()) {
                FineBusinessTable table = singleTable.get();
                // 类型 4 为分析表
                if (CompareUtils.isEqual(4, table.getType())) {
                    return !((FineAnalysisTable) table).isInheritPermissionAndRelation();
                }
                // Any table type other than the analysis one, when it sits in a my-analysis
                // package, counts as common.
                return true;
            }
        }
        return false;
    }

    @Override
    public Optional<String> getTableNameByFieldId(String fieldId) {
        String fineTableNameByFineFieldId = ServiceFieldIdUtils.getFineTableNameFromFineFieldId(fieldId);
        return Optional.ofNullable(fineTableNameByFineFieldId);
    }
}
