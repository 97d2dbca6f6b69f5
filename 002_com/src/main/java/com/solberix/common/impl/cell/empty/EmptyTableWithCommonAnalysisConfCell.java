/*
 * Stands in for the table cell when no engine is present, and answers every query as if no table
 * existed. It never reads its arguments and never throws. Every list and set it returns is the
 * shared immutable empty collection, so a caller that adds to a result gets an
 * UnsupportedOperationException.
 */
package com.solberix.common.impl.cell.empty;

import com.solberix.common.api.cell.TableWithCommonAnalysisConfCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.SelectPackInfo;
import com.solberix.common.exception.FineEngineException;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Cell of no engine: no table is available for analysis.
 */
public class EmptyTableWithCommonAnalysisConfCell implements TableWithCommonAnalysisConfCell {

    @Override
    public List<String> getAbnormalTables(List<String> tableNames) throws FineEngineException {
        // The given names are never checked, so no table is reported as abnormal, even when the
        // list is null.
        return Collections.emptyList();
    }

    @Override
    public List<FineBusinessTable> getDiffFieldTable(String packageId, UserAuthority authorityUser) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public boolean isPackageTableAvailable(String packageId, UserAuthority authorityUser, String tableName) throws FineEngineException {
        // No package holds any table here, so the answer is false for every package, user and
        // name, null included.
        return false;
    }

    @Override
    public List<FineBusinessTable> getBusinessTablesWithoutChildTables(SelectPackInfo selectPackInfo, UserAuthority authorityUser) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public Set<String> getPackageIdsForTableAvailable(Set<String> packageIds, SelectPackInfo selectPackInfo, UserAuthority authorityUser) throws FineEngineException {
        return Collections.emptySet();
    }
}
