/*
 * Converts table aliases between the direct engine's names and the distributed or dummy names, one
 * at a time or as maps for many tables.
 */
package com.solberix.api.transfer;

import java.util.Collection;
import java.util.Map;

/**
 * Maps the table names of the direct engine to those of the distributed engine and back.
 */
public interface DirectTableNameHelper {

    /**
     * Single-table form of transferTableNames.
     */
    String transferToDistributedTableName(String directTableAlias);

    /**
     * Single-table form of transferToDummyTableNames.
     */
    String transferToDummyTableName(String directTableAlias);

    /**
     * Direct name to distributed name, for the given tables.
     */
    Map<String, String> transferTableNames(Collection<String> directTableAliasSet);

    /**
     * Direct name to dummy name, for the given tables.
     */
    Map<String, String> transferToDummyTableNames(Collection<String> directTableAliasSet);

    /**
     * Distributed name to direct name, for every table.
     */
    Map<String, String> transferAllToDirectTableNames();
}
