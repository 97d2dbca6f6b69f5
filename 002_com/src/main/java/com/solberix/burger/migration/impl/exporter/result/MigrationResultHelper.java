/*
 * Builds MigrationResult values through MigrationResultImpl, either as bare success or failure
 * flags or as results tagged with a table or report name and that resource type's code. Failed
 * table and report results also carry the error text under the "errorInfo" attribute key.
 */
package com.solberix.burger.migration.impl.exporter.result;

import com.solberix.migration.api.MigrationResult;
import com.solberix.migration.api.ResourceType;

public class MigrationResultHelper {
    /**
     * Attribute key for failure messages, shared by the table and report failure builders.
     */
    private static final String ERROR_INFO = "errorInfo";

    /**
     * Uses the flag-only constructor, so no resource name or type code is supplied.
     */
    public static MigrationResult simpleFailedResult() {
        return new MigrationResultImpl(false);
    }

    public static MigrationResult simpleSuccessResult() {
        return new MigrationResultImpl(true);
    }

    public static MigrationResult createTableFailedResultWithErrorInfo(String tableName, String errorInfo) {
        // The TABLE type code lets a consumer tell this result apart from a report result with the
        // same name.
        MigrationResultImpl migrationResult = new MigrationResultImpl(tableName, false, ResourceType.TABLE.getTypeCode());
        migrationResult.addAttribute(ERROR_INFO, errorInfo);
        return migrationResult;
    }

    public static MigrationResult createTableSuccessResult(String tableName) {
        return new MigrationResultImpl(tableName, true, ResourceType.TABLE.getTypeCode());
    }

    public static MigrationResult createReportFailedResultWithErrorInfo(String reportName, String errorInfo) {
        MigrationResultImpl migrationResult = new MigrationResultImpl(reportName, false, ResourceType.REPORT.getTypeCode());
        migrationResult.addAttribute(ERROR_INFO, errorInfo);
        return migrationResult;
    }

    public static MigrationResult createReportSuccessResult(String reportName) {
        return new MigrationResultImpl(reportName, true, ResourceType.REPORT.getTypeCode());
    }
}
