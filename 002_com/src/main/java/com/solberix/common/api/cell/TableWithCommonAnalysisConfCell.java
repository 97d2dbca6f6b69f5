/*
 * Declares queries about which tables of a package a user's authority allows for analysis.
 * Implementations answer by package id and table name. The two defaults take a SelectPackInfo and
 * forward its package id, and its table name, to the id-based overloads, so implementing the
 * abstract methods is enough.
 */
package com.solberix.common.api.cell;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.SelectPackInfo;
import com.solberix.common.exception.FineEngineException;

import java.util.List;
import java.util.Set;

/**
 * Answers which tables of a package can be used for analysis, seen from the common configuration.
 */
public interface TableWithCommonAnalysisConfCell {

    List<String> getAbnormalTables(List<String> tableNames) throws FineEngineException;

    List<FineBusinessTable> getDiffFieldTable(String packageId, UserAuthority authorityUser) throws FineEngineException;

    boolean isPackageTableAvailable(String packageId, UserAuthority authorityUser, String tableName) throws FineEngineException;

    List<FineBusinessTable> getBusinessTablesWithoutChildTables(SelectPackInfo selectPackInfo, UserAuthority authorityUser) throws FineEngineException;

    Set<String> getPackageIdsForTableAvailable(Set<String> packageIds, SelectPackInfo selectPackInfo, UserAuthority authorityUser) throws FineEngineException;

    /**
     * The default asks by package id.
     */
    default List<FineBusinessTable> getDiffFieldTable(SelectPackInfo selectPackInfo, UserAuthority authorityUser) throws FineEngineException {
        // Only the package id of the selection is used, so two selections in one package give the
        // same result.
        return getDiffFieldTable(selectPackInfo.getPackageId(), authorityUser);
    }

    /**
     * The default asks by package id and current table name.
     */
    default boolean isPackageTableAvailable(SelectPackInfo selectPackInfo, UserAuthority authorityUser) throws FineEngineException {
        // Only the package id and the table name of the selection reach the lookup; no other field
        // of SelectPackInfo is read.
        return isPackageTableAvailable(selectPackInfo.getPackageId(), authorityUser, selectPackInfo.getTableName());
    }
}
