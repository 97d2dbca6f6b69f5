/*
 * Contract the configuration side calls after deleting or moving groups, packages and tables, so
 * authority records follow. ProviderFactory supplies its default.
 */
package com.solberix.common.api.provider;

/**
 * Keeps the authority settings of the platform in step with the configuration: settings of
 * removed groups, packages and tables go too.
 */
public interface AuthorityControlProvider {

    /**
     * Called with the id of a group that was removed.
     */
    void removeGroupRecord(String groupId);

    /**
     * Called with the id of a package that was removed.
     */
    void removePackageRecord(String packageId);

    /**
     * Removes the row filters and authorities set on the table.
     */
    void removeTableRecord(String tableName);

    /**
     * Removes the shares of the analysis table.
     */
    void removeAnalysisTable(String tableName);

    /**
     * Keeps the shares of an analysis table that moved to another package.
     */
    void moveAnalysisTable(String tableName);
}
