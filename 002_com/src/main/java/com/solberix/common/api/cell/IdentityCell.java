/*
 * Declares what one engine reports as taken: sets of table names, table ids, package ids, group
 * ids and transfer names, plus two single-name existence checks.
 */
package com.solberix.common.api.cell;

import java.util.Set;

/**
 * The names and ids taken in the configuration of one engine.
 */
public interface IdentityCell {

    Set<String> tableNames();

    Set<String> tableIds();

    Set<String> packageIds();

    Set<String> groupIds();

    Set<String> tableTransferName();

    boolean isTableNameExist(String tableName);

    boolean isTransNameExist(String transferName);
}
