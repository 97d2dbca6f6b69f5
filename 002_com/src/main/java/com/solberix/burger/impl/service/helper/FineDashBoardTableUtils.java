/*
 * Static helpers for table lookups: one fetches an analysis table for a user from the analysis
 * table cell, and the other asks the update schedule whether a table's basic configuration is in
 * sync.
 */
package com.solberix.burger.impl.service.helper;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.update.api.UpdateCell;

import java.util.Optional;

public class FineDashBoardTableUtils {
    /**
     * Existence is checked before the user-specific fetch; a missing table and an empty fetch
     * result both raise FineTableAbsentException with the same message, so callers cannot tell
     * them apart.
     */
    public static FineBusinessTable getBusinessTableWithUser(String tableName, UserAuthority authorityUser) throws FineEngineException {
        TableCell analysisTableCell = SpiderCellCreator.getCellProvider().analysisTableCell();
        if (!analysisTableCell.isTableExist(tableName)) {
            throw new FineTableAbsentException("table : " + tableName + " is absent!");
        }
        Optional<FineBusinessTable> singleTable = analysisTableCell.getSingleTable(tableName, authorityUser);
        if (!singleTable.isPresent()) {
            throw new FineTableAbsentException("table : " + tableName + " is absent!");
        }
        return singleTable.get();
    }

    /**
     * @param tableName 表名
     * @return 是否可编辑
     */
    public static boolean isBasicTableEditable(String tableName) {
        return UpdateCell.schedule().table().isTableBasicConfigSync(tableName);
    }
}
